/*
 * A plain holder with no checks: every field is a String and may be null. With no declared
 * serialVersionUID, Java derives one from the class's shape, so adding or removing fields makes
 * older serialized copies unreadable.
 */
package com.zenlador.bean;

import java.io.Serializable;

/**
 * One attendee of an order (ID, UserName, Phone, Post, Company, IDCard of the server's list).
 * Serializable: it travels to the view screen as the "user" extra.
 */
public class AddPeopleBean implements Serializable {
    /**
     * Package-private, so other classes in com.zenlador.bean can reach these fields directly; code
     * elsewhere must use the accessors.
     */
    String id, name, phone, post, conpany, idcard;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getConpany() {
        return conpany;
    }

    public void setConpany(String conpany) {
        this.conpany = conpany;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
