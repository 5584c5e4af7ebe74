package com.brilenia.hotspot.dbhelper;

/**
 * Entity mapped to table BULLETIN.
 */
public class Bulletin {

    private Long id;

    public Bulletin() {
    }

    public Bulletin(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
