/*
 * Package-private single callback that is invoked when a resume happens.
 */
package com.zenlador.main.activity.modular.home.floats;

interface ResumedListener {
    void onResumed();
}
