/*
 * Shows the signed-in user's membership offer and status. The data is fetched from the server when
 * the screen opens and again after a purchase. initView injects the annotated views, setListener
 * wires the clicks, and initDataAfter starts the request whose callback fills the labels and
 * stores memberid and sellprice. Those two fields are shared with the open-button click, which
 * forwards them to BuyMemberActivity under request code 50. onActivityResult reloads the info when
 * that screen reports a purchase.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的会员
 */

public class MyMemberActivity extends BaseActivity {

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;

    @ViewInject(R.id.te_title)
    private TextView te_title;

    @ViewInject(R.id.te_membername)
    private TextView te_membername;

    @ViewInject(R.id.te_membertime)
    private TextView te_membertime;

    @ViewInject(R.id.te_member_price)
    private TextView te_member_price;

    @ViewInject(R.id.te_open_member)
    private TextView te_open_member;

    @ViewInject(R.id.rl_open_xieyi)
    private TextView rl_open_xieyi;

    @ViewInject(R.id.te_original_price)
    private TextView te_original_price;

    @ViewInject(R.id.te_member_date)
    private TextView te_member_date;

    /**
     * A new dialog is created on every fetch, and the success callback is the place that dismisses
     * it.
     */
    private LoadingDialog  dialog;
   /**
    * Holds the membership id from the last parsed response and stays 0 until one arrives, which
    * keeps the open button from launching the purchase screen.
    */
   private   int  memberid;
   /**
    * Raw price as sent by the server; it is shown divided by 100 but forwarded undivided to the
    * purchase screen.
    */
   private   int sellprice;

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_member;
    }

    @Override
    public void initView(View view) {
      // Injection fills every @ViewInject field, so it has to run before setListener or the fetch
      // callback touch them.
      x.view().inject(this);
      setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text),null,
                getResources().getColor(R.color.primss));

    }

    @Override
    public void initDataAfter() {

        // Loads membership info each time the activity is set up, and onActivityResult calls the
        // same method again after a purchase.
        getUserMemberInfo();
    }

    @Override
    public void setListener() {
      te_title.setText("我的VIP会员");
      imageview_finish.setOnClickListener(this);
      te_open_member.setOnClickListener(this);
      rl_open_xieyi.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.imageview_finish:
            finish();
            break;
            case R.id.rl_open_xieyi:
            Intent  mintent=new Intent(MyMemberActivity.this,TextDescriptionActivity.class);
            mintent.putExtra("title", "开通会员协议");
            // The title and this texttype value are passed through unchanged for
            // TextDescriptionActivity to read.
            mintent.putExtra("texttype", 7);
            startActivity(mintent);
            break;
            case R.id.te_open_member:
                // Zero means no response has been parsed yet, so taps before the first successful
                // fetch do nothing.
                if(memberid!=0){
                    Intent  mintent2=new Intent(MyMemberActivity.this,BuyMemberActivity.class);
                    mintent2.putExtra("memberprice", sellprice);
                    mintent2.putExtra("memberid", memberid);
                    // Request code 50 is the value onActivityResult checks before reloading.
                    startActivityForResult(mintent2,50);
                }
                break;

        }

    }



    private void getUserMemberInfo(){
        dialog=new LoadingDialog(MyMemberActivity.this);
         // The stored user id goes into the URL, and the callback below parses the reply and
         // updates the views.
         HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetMemberInfo(2,ExampleApplication.sharedPreferences.readUserId()),
                      null, new XUtils3Callback() {
                  @Override
                  public void onSuccess(String t) {
                      // The dialog is dismissed before parsing, so a malformed reply still closes
                      // it.
                      dialog.dissmiss();
                      try {
                          JSONObject json=new JSONObject(t);
                          JSONObject   jsonRe= json.getJSONObject("result");

                          // A missing key here or below throws JSONException, which is caught at
                          // the end and leaves the later labels untouched, although memberid may
                          // already be set.
                          memberid=jsonRe.getInt("id");
                          String  isMember=jsonRe.getString("ismem");
                          jsonRe.getString("memname");
                          int  timeLimit=jsonRe.getInt("timelimit");
                           sellprice =jsonRe.getInt("sellprice");
                          //售卖的价格


                          int  memberprice =jsonRe.getInt("cardprice");

                          // Only the exact string "1" counts as a current member; then the end
                          // date is shown and the button is relabelled, otherwise te_member_date
                          // keeps its layout state.
                          if(isMember.equals("1")){
                            long  enddate=jsonRe.getLong("enddate");
                              String  memberEndDate=CommonUtils.getDateToString(enddate,"yyyy-MM-dd");
                              te_member_date.setVisibility(View.VISIBLE);
                              te_member_date.setText("截止日期"+memberEndDate);

                              te_open_member.setText("续费");

                          }
                          te_membertime.setText("(自付费起有效期"+timeLimit+"天)");
                          // Integer division drops the remainder: a sellprice of 2550 shows as 25.
                          te_member_price.setText("现价："+(sellprice/100)+"云币");
                           String  yprice="原价："+(memberprice/100)+"云币";
                          SpannableString spanString = new SpannableString(yprice);
                          StrikethroughSpan span2 = new StrikethroughSpan();
                          // The strike-through covers the whole original-price string, from index
                          // 0 to its length.
                          spanString.setSpan(span2, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                          te_original_price.setText(spanString);

                          // The button is made visible only here, after every field above parsed.
                          te_open_member.setVisibility(View.VISIBLE);


                      } catch (JSONException e) {
                          e.printStackTrace();
                      }
                  }

                  @Override
                  public void onError(int errorCode, String errorMsg) {
                      ToastUtils.showToast("当前网络质量不佳");
                  }

                  @Override
                  public void onFinished() {

                  }
              });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only results for request 50 are handled, and the info is reloaded only when the
            // returned intent has isbuy set to true; a null intent throws inside the try, is
            // printed, and super is still called.
            if(requestCode == 50 ){
              if(data.getBooleanExtra("isbuy", false)){
                  getUserMemberInfo();
              }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
