/*
 * Pairs the me tab's view with a presenter whose single request returns the user's membership
 * object to the view.
 */
package com.zenlador.main.activity.fragments.contract;

import com.zenlador.main.activity.csbase.BasePresenter;
import com.zenlador.main.activity.csbase.BaseView;

import org.json.JSONObject;

/**
 * Me tab: the presenter fetches the user's membership and hands its "result" object to the view.
 */
public interface MeContract {

    interface View extends BaseView {

        /**
         * Receives the membership object, with "ismem" ("1" for a member) and "memname".
         */
        void getUserVipSuccess(JSONObject jsonObject);
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * Implemented by MePresenter, which sends nothing when no user id is stored.
         */
        public abstract void getUserVip();
    }

}
