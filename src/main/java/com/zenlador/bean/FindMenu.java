/*
 * Exposes only a getter for Url; nothing in this class assigns it.
 */
package com.zenlador.bean;

/**
 * One tile of the discovery menu (GetAppFindMenu); Url is the page it opens.
 */
public class FindMenu {

    private String Url;

    public String getUrl() {
        return Url;
    }
}
