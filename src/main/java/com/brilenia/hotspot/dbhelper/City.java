/*
 * Serializable holder for one CITY row, filled and read by CityDao. Every field is a boxed type so
 * that a NULL column reads back as null rather than 0. haschild is kept as a Short in an INTEGER
 * column, and lasttime as a Long.
 */
package com.brilenia.hotspot.dbhelper;

import java.io.Serializable;

/**
 * Entity mapped to table CITY.
 */
public class City implements Serializable {

    private Long id;
    private String name;
    private Long parentid;
    private Short haschild;
    private Long lasttime;

    public City() {
    }

    public City(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the CITY column order in which CityDao.readEntity passes the values.
     */
    public City(Long id, String name, Long parentid, Short haschild, Long lasttime) {
        this.id = id;
        this.name = name;
        this.parentid = parentid;
        this.haschild = haschild;
        this.lasttime = lasttime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentid() {
        return parentid;
    }

    public void setParentid(Long parentid) {
        this.parentid = parentid;
    }

    public Short getHaschild() {
        return haschild;
    }

    public void setHaschild(Short haschild) {
        this.haschild = haschild;
    }

    public Long getLasttime() {
        return lasttime;
    }

    public void setLasttime(Long lasttime) {
        this.lasttime = lasttime;
    }

}
