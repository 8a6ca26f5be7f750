/*
 * Base for presenters; their only shared state is the screen reference, typed by V.
 */
package com.zenlador.main.activity.csbase;

/**
 * A presenter talks to its screen through mView, which the screen's base class sets after
 * setPresenter() and clears on destroy; callbacks that arrive later see null.
 */
public abstract class BasePresenter<V extends BaseView> {

    public V mView;
}
