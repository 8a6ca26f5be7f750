/*
 * Concrete presenter for the lives contract; getPresenter returns a new instance on each call.
 */
package com.zenlador.main.activity.activities.presenter;

import com.zenlador.main.activity.activities.contract.LivesContract;

public class LivesPresenter extends LivesContract.Presenter {

    public static LivesPresenter getPresenter(){
        return new LivesPresenter();
    }

    @Override
    public void getList() {

    }
}
