/*
 * Declares a single callback that passes an AnimationDrawable to its implementer.
 */
package com.zenlador.main.activity.modular.university.InterfaceBase;

import android.graphics.drawable.AnimationDrawable;

public interface ChangeVoiceMessage {


    void changeVoiceMessage(AnimationDrawable animationDrawable);
}
