/*
 * Has no setters, and ID has no getter either, so ID is parsed but cannot be read through this
 * class.
 */
package com.zenlador.bean;

/**
 * One section of a course's table of contents, read by Gson from the "ProductItem" array of
 * GetProductItems: the field names are the JSON keys.
 */
public class KeChengMuLuBean {
    /**
     * Renaming any of these breaks Gson's match with its key and leaves the field null.
     */
    String ID, Title, URL, CreatedOn;

    public String getTitle() {
        return Title;
    }

    public String getURL() {
        return URL;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }
}
