/*
 * Declares one distinct single-bit flag per layout attribute, so that several can be OR-ed into
 * one int mask and tested with AND.
 */
package com.zenlador.main.activity.autolayout.attr;

public interface Attrs
{
    /**
     * 或取属性类型有哪几种
     */

    public final static int WIDTH = 0x01;
    public final static int HEIGHT = 0x01 << 1;
    public final static int TEXTSIZE = 0x01 << 2;
    public final static int PADDING = 0x01 << 3;
    public final static int MARGIN = 0x01 << 4;
    public final static int MARGIN_LEFT = 0x01 << 5;
    /**
     * MARGIN_RIGHT takes bit 7 and MARGIN_TOP bit 6, so the bits do not follow the declaration
     * order; for example, MARGIN_LEFT | MARGIN_TOP is 0x60.
     */
    public final static int MARGIN_RIGHT = 0x01 << 7;
    public final static int MARGIN_TOP = 0x01 << 6;
    public final static int MARGIN_BOTTOM = 0x01 << 8;
    public final static int PADDING_LEFT = 0x01 << 9;
    public final static int PADDING_TOP = 0x01 << 10;
    public final static int PADDING_RIGHT = 0x01 << 11;
    public final static int PADDING_BOTTOM = 0x01 << 12;
}
