/*
 * Public single callback that is invoked when a resume happens.
 */
package com.zenlador.main.activity.modular.home.listener;

public interface ResumedListener {
    void onResumed();
}
