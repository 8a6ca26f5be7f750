/*
 * Shows the members of one company: a header row for the managing member, and a list of the other
 * members sorted by the initial letter of their names, plus a drop-down for switching companies.
 * The current company id is kept in cuid. It starts from UniversityHomeActivity.CUID and is
 * replaced by EventBus messages, by the "MYNEWSFRAGMENT" broadcast or by a pick in the drop-down.
 * initData fetches the members into list, while the company-list request fills mData (which backs
 * the drop-down) and sets both titles to the name whose CUID matches cuid. Callers clear list
 * before each initData call because its response handler only appends.
 */
package com.zenlador.main.activity.modular.university.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ActivityManager;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.activity.CreatUniversityActivity;
import com.zenlador.main.activity.modular.university.activity.CreatchatActivity;
import com.zenlador.main.activity.modular.university.activity.QiyeManagementActivity;
import com.zenlador.main.activity.modular.university.activity.UniversityHomeActivity;
import com.zenlador.main.activity.modular.university.adapter.SortAdapter;
import com.zenlador.main.activity.modular.university.adapter.XiaLaAdapter;
import com.zenlador.main.activity.modular.university.model.MessageEvent;
import com.zenlador.main.activity.modular.university.model.PersonBean;
import com.zenlador.main.activity.modular.university.model.QiyeNameBean;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.PinyinComparator;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Initial letter of the member that initData processed most recently; it is recomputed for
     * every PersonBean.
     */
    private String up;
    private ListView mListView;
    private ListView mPopListView;
    private TextView mDialogText;
    private WindowManager mWindowManager;
    private TextView tv_lv_item_name, member_job;
    private TextView tv_qiyename;
    private RelativeLayout re_tou;
    private ImageView imageview_finish, addmember;
    private XiaLaAdapter mListViewAdapter;
    private Toolbar toolbar_title_text;
    private PopupWindow popupWindow;
    /**
     * Companies from the latest company-list response; the drop-down adapter and its item clicks
     * index into this list directly.
     */
    List<QiyeNameBean> mData = new ArrayList<>();
    private TextView but_management;
    /**
     * Id of the company whose members and name are shown; also sent to the activities opened from
     * this screen.
     */
    private int cuid;
    private TextView xiala_title;
    /**
     * listname and the other list* fields are scratch lists that initData recreates for each
     * member with a single entry, so index 0 always holds that member's values.
     */
    private List<String> listname;
    /**
     * Rows fed to SortAdapter; they accumulate across responses until a caller clears them.
     */
    private List<PersonBean> list = new ArrayList<PersonBean>();
    private List<String> listphone;
    private TextView tv_telenumber;
    private ArrayList<String> listjop;
    private List<Integer> listmembet;
    private List<Integer> listcuid;
    private List<String> listpic;
    private SortAdapter sortadapter;
    private ImageView iv_lv_item_head;
    /**
     * UserID of the last manager entry parsed; it is compared with the logged-in user's id to
     * decide whether the management button is shown.
     */
    private int userid;
    /**
     * Overlay shown while the drop-down is open; poponDismissListener hides it again.
     */
    private View view_bg;

    @Override
    public int bindLayout() {
        return R.layout.fragment_member;
    }

    @Override
    public void initView(View rootView) {
        // The receiver is registered on mContext here and unregistered in onDestroy, so the two
        // calls bracket the fragment's whole life.
        registerBoradcastReceiver();
        view_bg = rootView.findViewById(R.id.view_bg);
        toolbar_title_text = (Toolbar) rootView.findViewById(R.id.toolbar_title_text);
        re_tou = (RelativeLayout) rootView.findViewById(R.id.re_tou);
        re_tou.setAlpha(1.0f);
        iv_lv_item_head = (ImageView) rootView.findViewById(R.id.iv_lv_item_head);
        tv_lv_item_name = (TextView) rootView.findViewById(R.id.tv_lv_item_name);
        tv_telenumber = (TextView) rootView.findViewById(R.id.tv_telenumber);
        member_job = (TextView) rootView.findViewById(R.id.member_job);
        tv_qiyename = (TextView) rootView.findViewById(R.id.qiyename);
        addmember = (ImageView) rootView.findViewById(R.id.add_member);
        imageview_finish = (ImageView) rootView.findViewById(R.id.imageview_finish);
        xiala_title = (TextView) rootView.findViewById(R.id.xiala_title);
        mListView = (ListView) rootView.findViewById(R.id.list_number);
        but_management = (TextView) rootView.findViewById(R.id.but_management);
        mScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_to_refresh_scrollview);
        ScrowUtil.ScrollViewsetConfig(mScrollView);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-to-refresh reloads from scratch; without the clear, every member would be
                // appended a second time.
                list.clear();
                initData(cuid);
            }
        });

        tv_qiyename.setOnClickListener(this);
        but_management.setOnClickListener(this);
        imageview_finish.setOnClickListener(this);
        addmember.setOnClickListener(this);
        xiala_title.setOnClickListener(this);
        // Seeded from the activity's static id; onResume then loads this company's members and
        // name.
        cuid = UniversityHomeActivity.CUID;
    }

    private PullToRefreshScrollView mScrollView;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            list.clear();
            initData(cuid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        list.clear();
        // Every resume clears and refetches both the members and the company list.
        initData(cuid);
        GetCompanylist();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerBoradcastReceiver in initView.
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    private LocalBroadcastManager broadcastManager;

    @Override
    public void doBusiness(Context context) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop, because onStop unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(MessageEvent msg) {
        // The drop-down stays empty until the response arrives.
        mData.clear();
        // The message must be a decimal integer, otherwise parseInt throws; only the titles are
        // refreshed here, not the member list.
        cuid = Integer.parseInt(msg.getMessage());
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetCompanylist(ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("result");
                    List<QiyeNameBean> list = JSON.parseArray(array.toString(), QiyeNameBean.class);
                    mData.addAll(list);
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // There is no break, so if several entries share the CUID the last one
                            // sets the titles; if none match, the titles keep their old text.
                            if (list.get(i).getCUID() == cuid) {
                                tv_qiyename.setText(list.get(i).getCorpName());
                                xiala_title.setText(list.get(i).getCorpName());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cleared before the action check, so any broadcast empties the drop-down's data.
            mData.clear();
            String action = intent.getAction();
            // Falls back to -1 when the intent has no "CUIDNEWS" extra, and no company matches
            // that value.
            int CUID = intent.getIntExtra("CUIDNEWS", -1);
            Log.e("TAG", "---------" + CUID + "____");

            // cuid changes before the action is checked and stays changed even if the request
            // fails.
            cuid = CUID;
            if (action.equals("MYNEWSFRAGMENT")) {
                // onReceive runs on the main thread, so this Handler posts to the main looper and
                // the request starts after onReceive returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetCompanylist(ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray array = jsonObject.getJSONArray("result");
                                    List<QiyeNameBean> list = JSON.parseArray(array.toString(), QiyeNameBean.class);
                                    mData.addAll(list);
                                    if (list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).getCUID() == cuid) {
                                                tv_qiyename.setText(list.get(i).getCorpName());
                                                xiala_title.setText(list.get(i).getCorpName());

                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                });
            }
        }
    };

    public void registerBoradcastReceiver() {
        // Only the "MYNEWSFRAGMENT" action reaches mBroadcastReceiver.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("MYNEWSFRAGMENT");
        //注册广播
        mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private void GetCompanylist() {
        // Same request and handling as in onEvent and the receiver, but using the current cuid.
        mData.clear();
        Log.e("TAG", "__________________" + ExampleApplication.sharedPreferences.readUserId());
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetCompanylist(ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("result");
                    List<QiyeNameBean> list = JSON.parseArray(array.toString(), QiyeNameBean.class);
                    mData.addAll(list);
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getCUID() == cuid) {
                                tv_qiyename.setText(list.get(i).getCorpName());
                                xiala_title.setText(list.get(i).getCorpName());

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initData(int cu) {
        showLoading();
        // The caller's id is used here; the drop-down path assigns cuid only after this call.
        int CUID = cu;

        InterfaceUrl.getCompanyPeoples(CUID, "0");
        // The response's "result" object must contain both "manage" and "peoples" arrays, or the
        // JSONException branch skips all view updates.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCompanyPeoples(CUID, "0"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject obj = jsonObject.getJSONObject("result");
                    JSONArray manage = obj.getJSONArray("manage");
                    JSONArray users = obj.getJSONArray("peoples");
                    int managecont = manage.length();
                    int userscont = users.length();
                    // Every manager entry writes to the same header views, so the last entry wins;
                    // the management button's visibility also follows only that last entry.
                    if (manage.length() > 0) {
                        for (int i = 0; i < manage.length(); i++) {
                            JSONObject manages = manage.getJSONObject(i);
                            String userphone = manages.getString("UserPhone");
                            String username = manages.getString("NickName");
                            String userpic = manages.getString("UserHeadPic");
                            userid = manages.getInt("UserID");
                            String maninagejop = manages.getString("Jop");
                            // The stored user id must parse as an integer.
                            if (Integer.parseInt(ExampleApplication.sharedPreferences.readUserId()) == userid) {

                                but_management.setVisibility(View.VISIBLE);
                            } else {
                                but_management.setVisibility(View.GONE);

                            }
                            // Keeps the first three and everything from index 7, for example
                            // "13812345678" becomes "138****5678"; the phone must have at least
                            // seven characters.
                            String phone = userphone.substring(0, 3) + "****" + userphone.substring(7, userphone.length());
                            tv_telenumber.setText(phone);
                            if (!username.equals("") && username != null) {
                                tv_lv_item_name.setText(username);
                            }
                            GlideDownLoadImage.getInstance().loadCircleImageqiye(getActivity(), userpic, iv_lv_item_head);
                            // An empty job clears the label instead of showing "()".
                            if (maninagejop != null && !maninagejop.equals("")) {
                                member_job.setText("(" + maninagejop + ")");
                            } else {
                                member_job.setText("");
                            }
                        }
                    }

                    // With no members the list is hidden, and any rows already in list stay in the
                    // adapter.
                    if (users.length() > 0) {
                        mListView.setVisibility(View.VISIBLE);

                        for (int i = 0; i < users.length(); i++) {
                            JSONObject peoples = users.getJSONObject(i);
                            String jop = peoples.getString("Jop");
                            int id = peoples.getInt("ID");
                            String name = peoples.getString("NickName");
                            int cuid = peoples.getInt("CUID");
                            String UserHeadPic = peoples.getString("UserHeadPic");
                            String phone = peoples.getString("UserPhone");
                            // Recreated per member, so the inner loop below always runs exactly
                            // once.
                            listname = new ArrayList<>();
                            listphone = new ArrayList<>();
                            listmembet = new ArrayList<>();
                            listpic = new ArrayList<>();
                            listcuid = new ArrayList<>();
                            listjop = new ArrayList<String>();
                            listphone.add(phone);
                            listname.add(name);
                            listjop.add(jop);
                            listpic.add(UserHeadPic);
                            listcuid.add(cuid);
                            listmembet.add(id);

                            for (int i1 = 0; i1 < listname.size(); i1++) {
                                // Lowercase, no tone marks, and ü written as v, so the first
                                // letter is always an ASCII letter for Han names.
                                HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
                                format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                                format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                                format.setVCharType(HanyuPinyinVCharType.WITH_V);
                                char[] c = listname.get(i1).trim().toCharArray();
                                String pinyin = "";
                                try {
                                    for (int j = 0; j < c.length; j++) {
                                        // Only characters in U+4E00 to U+9FA5 are converted;
                                        // digits, Latin letters and other symbols are copied
                                        // unchanged.
                                        if (Character.toString(c[j]).matches("[\\u4E00-\\u9FA5]+")) {
                                            String[] temp = PinyinHelper.toHanyuPinyinStringArray(c[j],
                                                    format);
                                            // For characters with several readings the first is
                                            // used; a character with no reading is kept as it is.
                                            pinyin += temp != null && temp.length > 0 ? temp[0] : Character.toString(c[j]);
                                        } else {
                                            pinyin += Character.toString(c[j]);
                                        }
                                    }
                                    // "张三" becomes "zhangsan" and then "Z", and "amy" gives "A"; a
                                    // name that is empty after trimming gets "#".
                                    up = pinyin.length() > 0 ? pinyin.substring(0, 1) : "#";
                                    up = up.toUpperCase();
                                    PersonBean u = new PersonBean(listname.get(i1), up, listphone.get(i1), listjop.get(i1),
                                            listmembet.get(i1), listcuid.get(i1), listpic.get(i1));
                                    list.add(u);

                                } catch (BadHanyuPinyinOutputFormatCombination e) {
                                    e.printStackTrace();
                                }

                            }
                            // The list is re-sorted and a new SortAdapter is attached after every
                            // member, so the last pass shows all of them in order.
                            Collections.sort(list, new PinyinComparator());
                            sortadapter = new SortAdapter(mContext, list);
                            mListView.setAdapter(sortadapter);

                            sortadapter.notifyDataSetChanged();


                        }
                    } else {
                        mListView.setVisibility(View.GONE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int code, String msg) {
                // Hides the loading dialog that showLoading opened in initData.
                ToastUtils.showToast("当前网络质量不佳");
                closeDialog();
            }

            @Override
            public void onFinished() {
                // Runs after success or error, ending the pull-to-refresh animation and closing
                // the dialog.
                mScrollView.onRefreshComplete();
                closeDialog();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.xiala_title:
                // Opens the drop-down and dims the screen with view_bg, which the dismiss listener
                // hides again.
                getdialog();
                view_bg.setVisibility(View.VISIBLE);
                break;

            case R.id.add_member:
                Intent intent = new Intent(mContext, CreatchatActivity.class);
                // Passes the current company id and the name shown in the title.
                intent.putExtra("CUID", cuid);
                intent.putExtra("title", xiala_title.getText().toString());
                startActivity(intent);
                break;
            case R.id.but_management:
                Intent intent1 = new Intent(mContext, QiyeManagementActivity.class);
                intent1.putExtra("CUID", cuid);
                startActivity(intent1);
                break;
            case R.id.imageview_finish:
                // Finishes the hosting activity, not just the fragment.
                getActivity().finish();
                break;
        }
    }

    public void getdialog() {
        View contentView = View.inflate(mContext, R.layout.popup_window_xiala_name, null);
        ListView mPopListView = (ListView) contentView.findViewById(R.id.pop_list_view);
        mPopListView.setVerticalScrollBarEnabled(false);
        // A new popup, list and footer are built on each open, with height 240 dp converted to
        // pixels; the final true makes it focusable.
        popupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 240), true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable lets outside touches and the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.setOnDismissListener(new poponDismissListener());
        // The offset expression subtracts a value from itself, so it is always 0 before
        // conversion.
        popupWindow.showAsDropDown(toolbar_title_text, DensityUtil.px2dip(mContext, (xiala_title.getWidth() / 2 - xiala_title.getWidth() / 2)), 0);
        // The adapter shows whatever mData holds now; if the company request has not returned yet,
        // the list is empty.
        mListViewAdapter = new XiaLaAdapter(mContext, mData);
        LinearLayout view1 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_foot_qiyename, null);
        // The footer opens company creation and closes UniversityHomeActivity first through
        // ActivityManager.
        mPopListView.addFooterView(view1);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.getScreenManager().popActivity(UniversityHomeActivity.class);
                Intent intent = new Intent(getActivity(), CreatUniversityActivity.class);
                startActivity(intent);
            }
        });
        mPopListView.setAdapter(mListViewAdapter);
        mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();
                // Position i maps straight to mData because the list has no header views.
                xiala_title.setText(mData.get(i).getCorpName());
                tv_qiyename.setText(mData.get(i).getCorpName());
                // Two broadcasts carry the chosen company id, under the actions "MemberFragment"
                // and "MemberFragment1".
                Intent intent = new Intent("MemberFragment");
                intent.putExtra("CUID", mData.get(i).getCUID());
                getActivity().sendBroadcast(intent);
                Intent intent2 = new Intent("MemberFragment1");
                intent2.putExtra("CUID", mData.get(i).getCUID());
                getActivity().sendBroadcast(intent2);
                // Cleared so that the new company's members replace the old ones instead of being
                // appended.
                if (list.size() != 0) {
                    list.clear();
                }
                initData(mData.get(i).getCUID());
                cuid = mData.get(i).getCUID();
                // Updating the static id makes fragments created later start from this company.
                UniversityHomeActivity.CUID = mData.get(i).getCUID();
            }
        });

    }

    /**
     * Sets the alpha of the whole activity window; 1f restores full opacity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Same popup setup as getdialog but with a caller-supplied content view; no adapter or item
     * listener is attached.
     */
    private void showSubjectPopupWindow(View view) {
        popupWindow = new PopupWindow(view,
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 240), true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // This replaces the BitmapDrawable set above, so only the ColorDrawable stays as
        // background.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOnDismissListener(new poponDismissListener());
        popupWindow.showAsDropDown(toolbar_title_text, DensityUtil.px2dip(mContext, (xiala_title.getWidth() / 2 - xiala_title.getWidth() / 2)), 0);
        mListViewAdapter = new XiaLaAdapter(mContext, mData);
        LinearLayout view1 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_foot_qiyename, null);
        mPopListView.addFooterView(view1);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.getScreenManager().popActivity(UniversityHomeActivity.class);
                Intent intent = new Intent(getActivity(), CreatUniversityActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Undoes the dimming when the popup closes, whether closed by a pick, an outside touch or the
     * back key.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            view_bg.setVisibility(View.GONE);
        }
    }
}
