/*
 * Carries one news category record as twelve nullable fields with plain getters and setters.
 * Implementing Serializable lets instances be written with Java serialization, for example as
 * Android bundle extras, so every field type must itself be serializable, which String and the
 * boxed numbers are.
 */
package com.brilenia.hotspot.dbhelper;

import java.io.Serializable;

public class NewsCategory implements Serializable {

    /**
     * Every field is a boxed or reference type, so any of them may be null, including id.
     */
    private Long id;
    private String title;
    private Integer level;
    /**
     * parent and cityid are Integer while id is Long, so comparing a parent value with an id needs
     * a conversion.
     */
    private Integer cityid;
    private String url;
    private Integer parent;
    private String bannerurl;
    /**
     * haschild and show are stored as Short rather than Boolean; the class assigns no meaning to
     * their values.
     */
    private Short haschild;
    private Integer order;
    private Short show;
    private String iconurl;
    private String style;

    /**
     * The no-arg constructor leaves every field null.
     */
    public NewsCategory() {
    }

    public NewsCategory(Long id) {
        this.id = id;
    }

    /**
     * Five parameters are String and four are Integer, so transposed arguments of the same type
     * compile without error; match this exact order.
     */
    public NewsCategory(Long id, String title, Integer level, Integer cityid, String url, Integer parent, String bannerurl, Short haschild, Integer order, Short show, String iconurl, String style) {
        this.id = id;
        this.title = title;
        this.level = level;
        this.cityid = cityid;
        this.url = url;
        this.parent = parent;
        this.bannerurl = bannerurl;
        this.haschild = haschild;
        this.order = order;
        this.show = show;
        this.iconurl = iconurl;
        this.style = style;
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

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getCityid() {
        return cityid;
    }

    public void setCityid(Integer cityid) {
        this.cityid = cityid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getParent() {
        return parent;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public String getBannerurl() {
        return bannerurl;
    }

    public void setBannerurl(String bannerurl) {
        this.bannerurl = bannerurl;
    }

    public Short getHaschild() {
        return haschild;
    }

    public void setHaschild(Short haschild) {
        this.haschild = haschild;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Short getShow() {
        return show;
    }

    public void setShow(Short show) {
        this.show = show;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

}
