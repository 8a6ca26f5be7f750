/*
 * Logs each okserver download callback and re-sends it as a system broadcast so that other
 * components can follow download state per course. Every broadcast carries the course ID from the
 * task's extra1 bean under the key "courserId" and the numeric Progress status under "state"; the
 * action string tells which callback fired. onStart, onError, onFinish and onRemove each send one
 * broadcast, while onProgress sends one only when the status is pause or loading.
 */
package com.zenlador.main.activity.modular.mine.download.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;
import com.zenlador.main.activity.modular.mine.download.model.DownLoadChildBean;

import java.io.File;

public class LogDownloadListener extends DownloadListener {

    private Context mContext;

    /**
     * Action names that receivers filter on; each callback uses one of them.
     */
    public static final String ACTION_START="ACTION_START";
    public static final String ACTION_UPDATE="ACTION_UPDATE";
    public static final String ACTION_PAUSE="ACTION_PAUSE";
    public static final String ACTION_FINISHED="ACTION_FINISHED";
    public static final String ACTION_FAILURE="ACTION_FAILURE";
    public static final String ACTION_DELETE="ACTION_DELETE";

    public LogDownloadListener(Context context) {
        // Fixed tag, so every instance registers on a task under the same key.
        super("LogDownloadListener");
        this.mContext = context;
    }

    @Override
    public void onStart(Progress progress) {
        System.out.println("onStart: " + progress);
        Log.i("LogDownloadListener", "onStart: " + progress.status);

        // extra1 must be a DownLoadChildBean with a readable course ID; the cast and getCourseId
        // run before any broadcast is sent.
        DownLoadChildBean downLoadFinishBean = (DownLoadChildBean) progress.extra1;

        Intent intent = new Intent(ACTION_START);
        // 构建一个 Bundle 对象把数据填充进去
        Bundle bundle = new Bundle();
        bundle.putString("courserId", downLoadFinishBean.getCourseId());
        bundle.putInt("state", progress.status);
        intent.putExtras(bundle);
        // Implicit broadcast with no target component, delivered to any receiver registered for
        // this action.
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onProgress(Progress progress) {
        System.out.println("onProgress: " + progress);
        Log.i("LogDownloadListener", "state: " + progress.status);
        int status=progress.status;
        //这里的课程id信息被藏在了extral1里面,区分回调的时候来源课程

        DownLoadChildBean downLoadFinishBean = (DownLoadChildBean) progress.extra1;

        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putString("courserId", downLoadFinishBean.getCourseId());
        bundle.putInt("state", progress.status);

        // Other statuses seen here, such as waiting, send nothing; loading sends ACTION_UPDATE on
        // every progress callback, so receivers get it as often as progress is reported.
        if(status==Progress.PAUSE){
            intent.setAction(ACTION_PAUSE);
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
        }else if(status==Progress.LOADING){
            intent.setAction(ACTION_UPDATE);
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public void onError(Progress progress) {
        System.out.println("onError: " + progress);
        progress.exception.printStackTrace();

        DownLoadChildBean downLoadFinishBean = (DownLoadChildBean) progress.extra1;

        Intent intent = new Intent(ACTION_FAILURE);
        Bundle bundle = new Bundle();

        bundle.putString("courserId", downLoadFinishBean.getCourseId());
        bundle.putInt("state", progress.status);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onFinish(File file, Progress progress) {
        System.out.println("onFinish: " + progress);

        DownLoadChildBean downLoadFinishBean = (DownLoadChildBean) progress.extra1;

        Intent intent = new Intent(ACTION_FINISHED);
        Bundle bundle = new Bundle();

        bundle.putString("courserId", downLoadFinishBean.getCourseId());
        bundle.putInt("state", progress.status);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onRemove(Progress progress) {
        System.out.println("onRemove: " + progress);

        DownLoadChildBean downLoadFinishBean = (DownLoadChildBean) progress.extra1;

        // Sent when a task is removed, for example by the adapter's remove(true) call on a
        // selected task.
        Intent intent = new Intent(ACTION_DELETE);
        Bundle bundle = new Bundle();

        bundle.putString("courserId", downLoadFinishBean.getCourseId());
        bundle.putInt("state", progress.status);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }
}
