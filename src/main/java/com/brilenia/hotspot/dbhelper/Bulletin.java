/*
 * Plain holder for one BULLETIN row, read and written by BulletinDao; a null id is left unbound on
 * insert so the database assigns one.
 */
package com.brilenia.hotspot.dbhelper;

/**
 * Entity mapped to table BULLETIN.
 */
public class Bulletin {

    private Long id;
    private String title;

    public Bulletin() {
    }

    public Bulletin(Long id) {
        this.id = id;
    }

    public Bulletin(Long id, String title) {
        this.id = id;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
