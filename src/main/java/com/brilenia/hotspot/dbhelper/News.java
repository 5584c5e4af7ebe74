/*
 * Serializable holder for one NEWS row, mapped column by column by NewsDao, plus one added method
 * kept between the KEEP markers. getImgLinks turns the single stored imgLink into the list shape
 * that NewAdapter reads. It answers null for both a missing and an empty link, so callers test
 * only one case.
 */
package com.brilenia.hotspot.dbhelper;

import java.io.Serializable;

import java.util.Collections;
import java.util.List;

/**
 * Entity mapped to table NEWS.
 */
public class News implements Serializable {

    private Long id;
    private String title;
    private String link;
    private String content;
    private String date;
    private String source;
    private Long categoryid;
    /**
     * Holds one image address at most; getImgLinks treats an empty string as no address.
     */
    private String imgLink;

    public News() {
    }

    public News(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the NEWS column order in which NewsDao.readEntity passes the values.
     */
    public News(Long id, String title, String link, String content, String date, String source, Long categoryid, String imgLink) {
        this.id = id;
        this.title = title;
        this.link = link;
        this.content = content;
        this.date = date;
        this.source = source;
        this.categoryid = categoryid;
        this.imgLink = imgLink;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Long getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(Long categoryid) {
        this.categoryid = categoryid;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    // KEEP METHODS - put your custom methods here
    /**
     * The stored image link as a list, or null when the news has none.
     */
    public List<String> getImgLinks() {
        // Empty is folded into null here so that NewAdapter's single null check covers both; for
        // example, an imgLink of "" gives null, not a list holding "".
        if (imgLink == null || imgLink.length() == 0) {
            return null;
        }
        // Returns a one-element list that cannot be modified, so get(0) always returns the stored
        // link.
        return Collections.singletonList(imgLink);
    }
    // KEEP METHODS END

}
