/*
 * Pairs an int named colorsss with a URL string; the constructor sets both, and setters can change
 * them later.
 */
package com.zenlador.main.activity.modular.home.model;

public class IntBean {

    /**
     * These fields have package access, so classes in this package can read or write them without
     * going through the getters.
     */
    int colorsss;
    String url;

    public IntBean(int colorsss, String url) {
        this.colorsss = colorsss;
        this.url = url;
    }

    public int getColorsss() {
        return colorsss;
    }

    public void setColorsss(int colorsss) {
        this.colorsss = colorsss;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
