/*
 * Declares two view callbacks, one per info load, and an abstract presenter bound to that view,
 * which subclasses complete by implementing getMyInfo and getVipInfo.
 */
package com.zenlador.main.activity.activities.contract;

import com.zenlador.main.activity.csbase.BasePresenter;
import com.zenlador.main.activity.csbase.BaseView;

public interface MainContract {

    interface View extends BaseView {

        void getMyInfoSuccess();

        void getVipInfoSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {

        protected abstract void getMyInfo();

        protected abstract void getVipInfo();
    }

}
