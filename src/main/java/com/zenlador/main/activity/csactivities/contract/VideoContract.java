/*
 * Defines the video screen's contract: the presenter fetches a course by id and the view receives
 * the course JSON.
 */
package com.zenlador.main.activity.csactivities.contract;

import com.zenlador.main.activity.csbase.BasePresenter;
import com.zenlador.main.activity.csbase.BaseView;

import org.json.JSONObject;

public interface VideoContract {


    public interface View extends BaseView {

        void getCourseInfoSuccess(JSONObject dataJson);

    }


    public abstract class Presenter extends BasePresenter<View> {

        protected abstract void getCourseInfo(String courseId);

    }
}
