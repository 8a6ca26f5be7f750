/*
 * Feedback form. The typed text is trimmed, and if it is not empty it is posted with the stored
 * user ID to the feedback endpoint. The integer "result" in the reply chooses a toast for codes 0
 * to 3, clears the field for those codes, and then hides the keyboard. A network error shows a
 * toast with the error text and code and clears the field.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.EmojiTextWatcher;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyCouplebackActivity extends BaseActivity {
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.edit_fankui)
    private EditText edit_fankui;
    @ViewInject(R.id.rl_submit)
    private RelativeLayout rl_submit;
    @ViewInject(R.id.fankui_submit)
    private Button fankui_submit;
    /**
     * Holds the trimmed text of the last submit tap.
     */
    private String fankui;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_coupleback;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);

        changeStatusBarTextColor(true);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.F2));
        te_title.setText("意见反馈");
    }

    /**
     * The flag is applied only above API level 23 (M), so on level 23 and below the status bar is
     * left unchanged.
     */
    private void changeStatusBarTextColor(boolean isBlack) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (isBlack) {
                // setSystemUiVisibility replaces all current UI flags with this one.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    @Override
    public void initDataAfter() {

    }
    @Override
    public void setListener() {

        imageview_finish.setOnClickListener(this);
        rl_submit.setOnClickListener(this);
        edit_fankui.setOnClickListener(this);
        fankui_submit.setOnClickListener(this);
        edit_fankui.addTextChangedListener(new EmojiTextWatcher(edit_fankui));

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.fankui_submit:
                // Trimming means input made only of whitespace becomes empty, so no request is
                // sent.
                fankui = edit_fankui.getText().toString().trim();
                if (!fankui.equals("")){
                    httpsubmit(fankui);
                }

                break;
        }
    }

    private void httpsubmit(String fankui) {


        HashMap<String,Object> map =new HashMap<>();
        // The user ID is read from preferences at submit time, not cached in a field.
        map.put("userId", ExampleApplication.sharedPreferences.readUserId());
        map.put("content",fankui);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.applyFeedback(),map, new XUtils3Callback() {

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getInt throws if "result" is missing, and the catch below then skips both
                    // the toasts and hiding the keyboard.
                    int   refundResult = jsonObject.getInt("result");

                    // Codes map to toasts: 1 success, 0 submit failed, 2 content too long, 3 daily
                    // feedback limit reached. Any other code shows nothing and keeps the text.
                    if (refundResult==1){
                        ToastUtils.showToast("反馈成功");
                        edit_fankui.setText("");
                    }else if (refundResult==0){
                        ToastUtils.showToast("提交反馈失败");
                        edit_fankui.setText("");
                    }else if (refundResult==2){
                        ToastUtils.showToast("反馈内容超出长度");
                        edit_fankui.setText("");
                    }else if(refundResult==3){
                        ToastUtils.showToast("当日反馈数量超出上限");
                        edit_fankui.setText("");
                    }
                    // Hidden for every response that parses, including codes without a toast.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_fankui.getWindowToken(), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {
                // The toast adds the error message and code after the network-quality text, and
                // the typed feedback is cleared.
                ToastUtils.showToast("当前网络质量不佳"+s.toString() +"...." + i);
                edit_fankui.setText("");
            }

            @Override
            public void onFinished() {

            }
        });


    }
}
