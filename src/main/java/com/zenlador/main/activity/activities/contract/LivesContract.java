/*
 * Pairs a view that receives the list as a raw JSONObject with an abstract presenter bound to that
 * view, whose getList subclasses must implement.
 */
package com.zenlador.main.activity.activities.contract;

import com.zenlador.main.activity.csbase.BasePresenter;
import com.zenlador.main.activity.csbase.BaseView;

import org.json.JSONObject;

public interface LivesContract {

    interface View extends BaseView {

        void getListSuccess(JSONObject jsonObject);

    }

    abstract class Presenter extends BasePresenter<View> {

        protected abstract void getList();

    }

}
