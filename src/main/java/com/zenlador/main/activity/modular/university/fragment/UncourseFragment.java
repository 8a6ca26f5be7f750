/*
 * Shows, for one company id (cuid), a paged list of course albums and a list of company files
 * inside a pull-to-refresh scroll view, and opens an album's detail screen or a file viewer on
 * tap. initView builds both adapters over the two member lists, and every later load fills those
 * same lists in place, so the adapters and the network callbacks share them. A full reload clears
 * both lists, resets mPage to 1 and fires two independent requests: albums ten per page, and files
 * unpaged. A full reload runs on resume, when the fragment is shown again, on pull-down, on a
 * "MemberFragment" broadcast and on a MessageEvent; the last two first switch cuid. Pull-up only
 * advances mPage and appends the next album page.
 */
package com.zenlador.main.activity.modular.university.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.activity.MyFileActivity;
import com.zenlador.main.activity.modular.university.activity.QiyeAlbumDetailActivity;
import com.zenlador.main.activity.modular.university.activity.UniversityHomeActivity;
import com.zenlador.main.activity.modular.university.adapter.QiyeCourseAdapter;
import com.zenlador.main.activity.modular.university.adapter.QiyeCourseFileAdapter;
import com.zenlador.main.activity.modular.university.model.MessageEvent;
import com.zenlador.main.activity.modular.university.model.QiyeAlbumBean;
import com.zenlador.main.activity.modular.university.model.QiyeFilesBean;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UncourseFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener {

    /**
     * Pull-to-refresh container; every request's onFinished calls onRefreshComplete on it, so the
     * first request of a load to finish stops the refresh animation.
     */
    private PullToRefreshScrollView scrollView;

    private MyListView mlistview, mylistview_file;
    /**
     * Album rows behind qiyeCourseAdapter; cleared before each full reload and appended to by each
     * album response, so row order follows page order.
     */
    private List<QiyeAlbumBean> mlistbeans = new ArrayList<>();
    private QiyeCourseAdapter qiyeCourseAdapter;
    private QiyeCourseFileAdapter qiyeCoursefileAdapter;
    private ImageView mStore;

    private ImageView mBack;
    /**
     * File rows behind qiyeCoursefileAdapter; the files endpoint is not paged, so this list is
     * refilled on each load rather than grown.
     */
    private List<QiyeFilesBean> mlistfilesbeans = new ArrayList<>();
    /**
     * Next album page to request, starting at 1; reset to 1 by every full reload and incremented
     * only by pull-up.
     */
    public int mPage = 1;
    /**
     * Company id used in both request URLs; read from UniversityHomeActivity.CUID when this
     * fragment object is created, then overwritten by the broadcast or the MessageEvent.
     */
    private int cuid = UniversityHomeActivity.CUID;
    private String userId;
    /**
     * Handles the "MemberFragment" broadcast by adopting its CUID extra as the new company id and
     * reloading page 1 of albums plus all files, with the same steps as initDate.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The lists are cleared before the action check; the filter set up in
            // registerBoradcastReceiver admits only this action.
            mlistbeans.clear();
            mlistfilesbeans.clear();
            if (intent.getAction().equals("MemberFragment")) {
                // A broadcast without the extra yields -1, which is then used as the company id in
                // both requests.
                int cuid = intent.getIntExtra("CUID", -1);
                UncourseFragment.this.cuid = cuid;
                mPage = 1;
                // Page size is fixed at 10, and the user id is read again from shared preferences
                // rather than taken from the userId field.
                HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getMYTopicById(cuid, ExampleApplication.sharedPreferences.readUserId(), mPage, 10), null, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String s) {

                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            List<QiyeAlbumBean> beans = JSON.parseArray(jsonObject.getJSONArray("result").toString(), QiyeAlbumBean.class);
                            mlistbeans.addAll(beans);
                            // An empty result hides the album list view instead of showing it with
                            // no rows.
                            if (mlistbeans.size() == 0) {
                                mlistview.setVisibility(View.GONE);
                            } else {
                                mlistview.setVisibility(View.VISIBLE);
                            }
                            qiyeCourseAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(int i, String s) {

                        mlistview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinished() {
                        // Both requests call onRefreshComplete, so whichever finishes first ends
                        // the pull-to-refresh animation.
                        scrollView.onRefreshComplete();
                    }
                });
                // Runs alongside the album request without waiting for it, so the two lists may
                // update in either order.
                HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCompanyFiles(cuid), null, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            List<QiyeFilesBean> beans = JSON.parseArray(jsonObject.getJSONArray("result").toString(), QiyeFilesBean.class);
                            mlistfilesbeans.addAll(beans);
                            if (mlistfilesbeans.size() == 0) {
                                mylistview_file.setVisibility(View.GONE);
                            } else {
                                mylistview_file.setVisibility(View.VISIBLE);
                            }
                            qiyeCoursefileAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onFinished() {
                        scrollView.onRefreshComplete();
                    }
                });
            }

        }
    };


    @Override
    public int bindLayout() {
        return R.layout.fragment_uncourse;
    }

    @Override
    public void initView(View view) {

        // Registered here and unregistered in onDestroy; registration goes through getActivity(),
        // so initView must run while the fragment is attached.
        registerBoradcastReceiver();
        mlistview = view.findViewById(R.id.mylistview_course);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_to_refresh_scrollview);
        mylistview_file = (MyListView) view.findViewById(R.id.mylistview_file);
        mStore = (ImageView) view.findViewById(R.id.store);
        mBack = (ImageView) view.findViewById(R.id.imageview_finish);
        userId = ExampleApplication.sharedPreferences.readUserId();
        mBack.setOnClickListener(this);
        ScrowUtil.ScrollViewsetConfig(scrollView);
        // Each adapter gets the member list object itself, so rows change only through
        // clear/addAll on that list followed by notifyDataSetChanged; replacing the list object
        // would leave the adapter showing the old one.
        qiyeCourseAdapter = new QiyeCourseAdapter(getActivity(), mlistbeans);
        mlistview.setAdapter(qiyeCourseAdapter);
        qiyeCoursefileAdapter = new QiyeCourseFileAdapter(getActivity(), mlistfilesbeans);
        mylistview_file.setAdapter(qiyeCoursefileAdapter);
        // BOTH enables pull-down, which does a full reload, and pull-up, which fetches the next
        // album page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> s) {
                mlistbeans.clear();
                mlistfilesbeans.clear();
                mPage = 1;
                initDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> s) {
                // Pull-up keeps the current albums and requests the next page: after page 1 shows
                // 10 rows, mPage becomes 2 and up to 10 more are appended, while the files list is
                // cleared and refetched inside initDate.
                mPage++;
                initDate();
            }

        });
        setOnClickLister();

        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent1 = new Intent(getActivity(), QiyeAlbumDetailActivity.class);
                Bundle nb = new Bundle();
                // The album ID is sent as a string under "topId"; tag 1 and isReadyBuy true are
                // the same for every album opened from this list.
                nb.putString("topId", mlistbeans.get(position).getID()+"");
                nb.putInt("tag", 1);
                nb.putBoolean("isReadyBuy",true);
                intent1.putExtras(nb);
                startActivity(intent1);
            }
        });
        mylistview_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Position indexes mlistfilesbeans directly, matching the adapter that was built
                // over that same list.
                int fileId = mlistfilesbeans.get(position).getId();
                // The view-count request is fired without waiting for its reply, so the viewer
                // opens whether or not it succeeds.
                getFilesWatchNum(fileId);
                String file_name = mlistfilesbeans.get(position).getFileUrl();
                Intent intent = new Intent(getActivity(),MyFileActivity.class);
                // The file's fileUrl is passed to MyFileActivity as the "URL" extra.
                intent.putExtra("URL",file_name);
                startActivity(intent);
            }
        });


    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);//class中隐藏和显示的回调

        // Reloads with the current cuid from page 1 when the fragment becomes visible again.
        if (!hidden) {
            //重新显示时刷新数据
            mPage = 1;
            mlistbeans.clear();
            mlistfilesbeans.clear();
            initDate();
        }

    }

    /**
     * Listens only for the "MemberFragment" action; on Android 13 (TIRAMISU) and later the
     * receiver is registered as not exported, so other apps' broadcasts do not reach it, and older
     * versions use the plain overload.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("MemberFragment");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made from initView, so the receiver stops getting broadcasts
        // once the fragment is destroyed.
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onStart() {
        // Because EventBus registration is tied to onStart and onStop, MessageEvent is delivered
        // here only while the fragment is started.
        super.onStart();
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        //注销事件
        EventBus.getDefault().unregister(this);
        // Unregisters before super.onStop, mirroring registration after super.onStart.
        super.onStop();
    }

    @Override
    public void doBusiness(Context mContext) {

    }


    @Override
    public void widgetClick(View v) {
        // Only the back image's id has a case; the store image also uses this fragment as its
        // click listener, but R.id.store has no case here and would fall to default.
        switch (v.getId()) {
            case R.id.imageview_finish:
                getActivity().finish();
                break;
            default:
                break;
        }
    }


    /**
     * Every resume reloads from page 1, so coming back from an album or file screen drops any
     * extra pages loaded by pull-up.
     */
    @Override
    public void onResume() {
        super.onResume();
        mlistbeans.clear();
        mlistfilesbeans.clear();
        mPage = 1;
        initDate();
        // Notifying right after the clear shows empty lists at once; each response notifies again
        // when its rows arrive.
        qiyeCourseAdapter.notifyDataSetChanged();
        qiyeCoursefileAdapter.notifyDataSetChanged();

    }


    /**
     * Reports that the user opened the file with this id; the reply's boolean "result" is only
     * logged when true, and errors or parse failures change nothing on screen.
     */
    public void getFilesWatchNum(int courseId) {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.setFilesWatchNum(courseId, userId), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean result = jsonObject.getBoolean("result");
                    if (result) {
                        Log.e("boolean", "" + result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same reload as the broadcast receiver, but the company id comes from the event's message
     * text; a message that is not a decimal integer makes parseInt throw after the lists have
     * already been cleared and before any request is sent.
     */
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {

        mlistbeans.clear();
        mlistfilesbeans.clear();
        cuid =  Integer.parseInt(messageEvent.getMessage());
        mPage = 1;
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getMYTopicById(cuid, ExampleApplication.sharedPreferences.readUserId(), mPage, 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);

                    List<QiyeAlbumBean> beans = JSON.parseArray(jsonObject.getJSONArray("result").toString(), QiyeAlbumBean.class);
                    mlistbeans.addAll(beans);

                    if (mlistbeans.size()==0){
                        mlistview.setVisibility(View.GONE);
                    }else {
                        mlistview.setVisibility(View.VISIBLE);
                    }
                    qiyeCourseAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(int i, String s) {

                mlistview.setVisibility(View.GONE);

            }

            @Override
            public void onFinished() {
                scrollView.onRefreshComplete();
            }
        });
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCompanyFiles(cuid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    List<QiyeFilesBean> beans = JSON.parseArray(jsonObject.getJSONArray("result").toString(), QiyeFilesBean.class);
                    mlistfilesbeans.addAll(beans);
                    if (mlistfilesbeans.size()==0){
                        mylistview_file.setVisibility(View.GONE);
                    }else {
                        mylistview_file.setVisibility(View.VISIBLE);
                    }
                    qiyeCoursefileAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {
                mylistview_file.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {

                scrollView.onRefreshComplete();
            }
        });

    }

    /**
     * Sends store-icon clicks to this fragment's View.OnClickListener.
     */
    private void setOnClickLister() {
        mStore.setOnClickListener(this);;
    }

    /**
     * Loads page mPage of albums for cuid and appends it, and fetches all files for cuid; callers
     * decide whether the album list was cleared first (full reload) or not (pull-up).
     */
    private void initDate() {

        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getMYTopicById(cuid, ExampleApplication.sharedPreferences.readUserId(), mPage, 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);

                    List<QiyeAlbumBean> beans = JSON.parseArray(jsonObject.getJSONArray("result").toString(), QiyeAlbumBean.class);
                    mlistbeans.addAll(beans);

                    if (mlistbeans.size()==0){
                        mlistview.setVisibility(View.GONE);
                    }else {
                        mlistview.setVisibility(View.VISIBLE);
                    }
                    qiyeCourseAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(int i, String s) {

                mlistview.setVisibility(View.GONE);

            }

            @Override
            public void onFinished() {
                scrollView.onRefreshComplete();
            }
        });
        Log.e("companyFiles", "" + InterfaceUrl.getCompanyFiles(cuid));
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCompanyFiles(cuid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {

                // Clearing inside this callback is what stops pull-up from duplicating files,
                // since pull-up calls initDate without clearing the lists.
                mlistfilesbeans.clear();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    Log.e("s", "" + jsonArray);
                    List<QiyeFilesBean> beans = JSON.parseArray(jsonArray.toString(), QiyeFilesBean.class);
                    mlistfilesbeans.addAll(beans);

                    if (mlistfilesbeans.size()==0){
                        mylistview_file.setVisibility(View.GONE);
                    }else {
                        mylistview_file.setVisibility(View.VISIBLE);
                    }
                    qiyeCoursefileAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {
                mylistview_file.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {

                scrollView.onRefreshComplete();
            }
        });

    }

    /**
     * Not attached to either list; initView gives both list views their own anonymous item
     * listeners.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
