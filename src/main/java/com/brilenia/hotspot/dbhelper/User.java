/*
 * Holds one row of the USER table as a plain mutable object. UserDao builds it from a cursor
 * through the six-argument constructor and reads it back through the getters when it binds insert
 * or update statements.
 */
package com.brilenia.hotspot.dbhelper;

/**
 * Entity mapped to table USER.
 */
public class User {

    /**
     * Null for a user not yet inserted. A null here leaves the USER_ID parameter unbound, and
     * UserDao.updateKeyAfterInsert then writes the new row id back into this field.
     */
    private Long userId;
    private String userName;
    private String phone;
    private String password;
    private Integer gender;
    private Integer credit;

    public User() {
    }

    public User(Long userId) {
        this.userId = userId;
    }

    /**
     * The argument order matches the column ordinals 0 to 5 in UserDao.Properties, which
     * UserDao.readEntity relies on.
     */
    public User(Long userId, String userName, String phone, String password, Integer gender, Integer credit) {
        this.userId = userId;
        this.userName = userName;
        this.phone = phone;
        this.password = password;
        this.gender = gender;
        this.credit = credit;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getCredit() {
        return credit;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
    }

}
