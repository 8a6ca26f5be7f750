/*
 * Pairs the home tab's view with a presenter whose single request reports the unread message count
 * back to the view.
 */
package com.zenlador.main.activity.fragments.contract;

import com.zenlador.main.activity.csbase.BasePresenter;
import com.zenlador.main.activity.csbase.BaseView;

import org.json.JSONObject;

/**
 * Home tab: the presenter asks for the unread message count and hands the reply to the view.
 */
public interface MainContract {

    interface View extends BaseView {

        /**
         * Receives the whole reply; its "result" field holds the unread count.
         */
        void getNoReadSuccess(JSONObject result);
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * Implemented by MainPresenter, which sends nothing when no user id is stored.
         */
        public abstract void getNoRead();
    }

}
