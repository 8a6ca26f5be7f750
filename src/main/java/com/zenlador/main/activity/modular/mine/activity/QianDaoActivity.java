/*
 * Shows a monthly sign-in calendar and lets the user sign in for today by tapping today's cell. At
 * startup, initDataAfter loads an HTML description into the WebView and fetches the sign-in
 * history, whose timestamps are painted on the KCalendar as sign_my backgrounds. A tap is compared
 * with the device's current date. On a match, with isqiandao false, the sign-in request is sent,
 * and its success marks the day, stores it in date and list, and shows a success dialog. The date
 * field and list are shared by the sign-in success path and the make-up dialog, which both append
 * to list and redraw the marks.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.ScreenUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;
import com.zenlador.main.activity.widget.view.KCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Describe：签到页面
 */
public class QianDaoActivity extends BaseActivity {

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;//返回

    @ViewInject(R.id.te_title)
    private TextView te_title;//标题

    @ViewInject(R.id.web_description)
    private WebView webview;//webview

    @ViewInject(R.id.te_calendar_month)
    private TextView te_calendar_month;//月份

    @ViewInject(R.id.kcalendar)
    private KCalendar kcalendar;//日历控件

    private LoadingDialog dialog;

    /**
     * Last day marked by a sign-in or a confirmed make-up, as the calendar's date text; null until
     * one of those happens.
     */
    private String date = null;
    /**
     * Every day added on this screen by sign-in or make-up; the whole list is passed to addMarks
     * each time, so earlier additions stay marked.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * When true, tapping today shows an already-signed toast instead of sending a request.
     */
    boolean isqiandao=false;
    @Override
    public void initView(View rootView) {
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.primss));
        te_title.setText("签到");
        // Starts the header on the calendar's own year and month; the block below may replace it.
        te_calendar_month.setText(kcalendar.getCalendarYear() + "年" + kcalendar.getCalendarMonth() + "月");

        //设置当前日期
        if(date!=null){
            // The year is the digits before the first dash and the month the digits between the
            // first and last dash, so a month written with a leading zero parses to the same
            // number as one without it. The header, the shown month and that day's background then
            // all follow date.
            int year= Integer.parseInt(date.substring(0,date.indexOf("-")));//年份
            int month=Integer.parseInt(date.substring(date.indexOf("-")+1,date.lastIndexOf("-")));//月份
            te_calendar_month.setText(year + "年" + month + "月");
            kcalendar.showCalendar(year,month);
            kcalendar.setCalendarDayBgColor(date,R.mipmap.sign_my);
        }

        // Cell taps are the only way to sign in here; taps on any day other than today do nothing.
        kcalendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                Log.e("zsy","row="+row);
                Log.e("zsy","col="+col);

                Log.e("zsy","dateFormat="+dateFormat);

                //判断是否显示签到的dialog
                String sen=new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                // Today's date text in yyyy-MM-dd form, split into year, month and day, with the
                // day keeping its two-digit form.
                String[] setting_time=sen.split("-");

                String[] tiem = dateFormat.split("-");
                String t = tiem[2];

                // The tapped month is parsed from between the first and last dash, as in initView,
                // so a leading zero does not affect the comparison below.
                int month=Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-")+1,dateFormat.lastIndexOf("-")));//月份

                // The year and month are compared as numbers and the day-of-month text as strings.
                // Sign-in is offered only when all equal today's.
                if (Integer.parseInt(setting_time[0]) == Integer.parseInt(tiem[0]) && Integer.parseInt(setting_time[1]) == month && ((setting_time[2]).equals(t))) {
                    if (isqiandao){
                        ToastUtils.showToast("今日已签到");
                    }else {
                        //签到
                       qianDao(dateFormat);
                    }
                }
            }
        });
    }

    @Override
    public void initDataAfter() {
        // Type 2 selects which description the server returns; its HTML fills the WebView.
        getTextDestription(2);
        getSignHistory();
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
        }

    }

    private void getTextDestription(int type) {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getDescription(type), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // Expects a body of the form {"result":{"text":...}}; any other shape is swallowed
                // by the catch and the WebView stays blank.
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    JSONObject obj=jsonObject.getJSONObject("result");
                    String text=obj.getString("text");
                    webview.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);

                } catch (JSONException e) {

                }
            }

            @Override
            public void onError(int errCode, String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 签到
     */
    private void qianDao(final String date) {
         // The request carries only the user id, so the server decides which day is signed; the
         // tapped date is used only for local marking.
         HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getSign(ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
             @Override
             public void onSuccess(String result) {

                 // The body is not read: reaching onSuccess is enough to mark the day. The date
                 // joins list first so addMarks repeats every day from this session, then the day
                 // gets the sign_my background.
                 list.add(date);
                 kcalendar.addMarks(list,0);
                 kcalendar.setCalendarDayBgColor(date,R.mipmap.sign_my);
                 QianDaoActivity.this.date=date;
               //弹出成功签到的dialog
                 createSuccessDialog();
             }

             @Override
             public void onError(int errCode, String message) {

             }

             @Override
             public void onFinished() {

             }
         });
    }


    /**
     * 获取签到记录
     */
    private void getSignHistory() {
        // A fresh LoadingDialog is made on each call; both onSuccess and onError dismiss it.
        dialog = new LoadingDialog(QianDaoActivity.this);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getSignHistoy(ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                dialog.dissmiss();
                JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(result);
                    // result must be an array of timestamps; an empty array paints nothing.
                    JSONArray jsonArray=jsonObject.getJSONArray("result");
                    if(jsonArray.length()>0){
                        for (int i=0;i<jsonArray.length();i++){
                            // Each entry's text is parsed as a long and formatted with the
                            // yyyy-MM-dd pattern, then that day gets the sign_my background.
                            String month_time=CommonUtils.getDateToString(Long.parseLong(jsonArray.get(i).toString()),"yyyy-MM-dd");
                            kcalendar.setCalendarDayBgColor(month_time, R.mipmap.sign_my);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int errCode, String message) {
                dialog.dissmiss();
                // Every error shows the same network message, whatever errCode and message say.
                ToastUtils.showToast("当前网络质量不佳");
            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * 成功签到dialog
     */
    public void createSuccessDialog() {
        // Centered dialog at full screen width and content height; a tap outside, back or the OK
        // area closes it, and nothing else happens on close.
        final Dialog mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View view = View.inflate(this, R.layout.dialog_qiandao_success, null);
        view.findViewById(R.id.rl_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            mShareDialog.dismiss();
            }
        });
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();

    }

     //补签dialog
    public void createAddQiandaoDialog(final String date) {
        final Dialog mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View view = View.inflate(this, R.layout.dialog_clear_catch, null);
        RelativeLayout cancleBT = (RelativeLayout) view.findViewById(R.id.rl_cancel);
        RelativeLayout okBT = (RelativeLayout) view.findViewById(R.id.rl_ok);
        TextView te_1 = (TextView) view.findViewById(R.id.te_1);
        TextView te_2 = (TextView) view.findViewById(R.id.te_2);

        te_1.setText("补签");
        te_2.setText("确认补签吗？补签将扣除您的100\n                         积分");
        te_2.setWidth(ScreenUtils.dip2px(this, 233.0F));
        okBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.add(date);
                kcalendar.addMarks(list,0);
                // Passes 0 as the background resource here rather than sign_my as real sign-ins
                // do.
                kcalendar.setCalendarDayBgColor(date,0);
                QianDaoActivity.this.date=date;
                mShareDialog.dismiss();
            }
        });
        cancleBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_qian_dao;
    }

    @Override
    public View bindView() {
        return null;
    }

}
