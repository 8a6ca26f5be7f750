package com.zenlador.main.activity.modular.live.fragment;

/**
 * One tab of the "all live courses" screen. It shows live courses the same way as the live tab of
 * a teacher (it is that fragment); the tab's "position" and "title" arguments name the category.
 */
public class LiveFragment extends com.zenlador.main.activity.modular.starteacher.fragment.LiveFragment {
}
