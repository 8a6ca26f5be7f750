package com.zenlador.main.activity.tencent;

/**
 * MVP View
 */
public interface MvpView {
}
