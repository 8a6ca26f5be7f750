/*
 * Defines the school screen's view and presenter pair. The presenter requests items, banners and
 * the school list. The view receives each result through a matching callback.
 */
package com.zenlador.main.activity.csactivities.contract;

import com.zenlador.main.activity.csbase.BasePresenter;
import com.zenlador.main.activity.csbase.BaseView;

import org.json.JSONArray;
import org.json.JSONObject;

public interface SchoolContract {


    public interface View extends BaseView {

        /**
         * The column arguments are the ones given to getItemList, handed back unchanged so the
         * view can tell which column the reply is for.
         */
        void getItemListSuccess(JSONObject result,String columnId,String columnInType, String columnName, String columnIcon);

        /**
         * Called when the item request fails or returns a non-200 code.
         */
        void getItemListFaild();

        void getBannerSuccess(JSONArray bannerJson);

        void getSchoolListSuccess(JSONArray schoolList);

    }


    public abstract class Presenter extends BasePresenter<View> {

        /**
         * num and index select the page. columnName and columnIcon are not sent to the server and
         * only come back through the callback.
         */
        protected abstract void getItemList(int num , int index , String columnId, String columnInType, String columnName, String columnIcon);

        protected abstract void getBanner(int place);

        protected abstract void getSchoolList(int type);
    }
}
