/*
 * Implemented by BaseActivity and BaseLazyFragment, so presenters can work with either kind of
 * screen.
 */
package com.zenlador.main.activity.csbase;

/**
 * What a presenter may ask of its screen besides the contract's own callbacks.
 */
public interface BaseView {

    void showToast(String msg);

    void showLoading();

    void closeDialog();
}
