/*
 * Static holder only: the private constructor stops instances, and elv_company stays null until
 * some code assigns it.
 */
package com.zenlador.qiye.activity;

import android.widget.ExpandableListView;

/**
 * Holds the department list of the structure editor, which the editing adapter collapses and
 * expands again to redraw a group after a department was renamed or deleted.
 */
public class XiuGaiJg {
    public static ExpandableListView elv_company;

    private XiuGaiJg() {
    }
}
