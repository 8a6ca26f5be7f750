/*
 * Declares one no-argument callback method for listeners to implement.
 */
package com.zenlador.main.activity.modular.mine.download.callback;

public interface AttentionClickListener {

    void callBack ( );

}
