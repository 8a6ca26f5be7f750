/*
 * One screen serves three edit modes, chosen by the "sehzhi" extra: the group notice ("群公告"), the
 * group name ("群名称修改") and the member nickname ("昵称修改"). initView reads the intent extras, shows
 * the matching panel and attaches a text watcher that keeps a character counter current. A save
 * click builds the request. Name and notice edits go as JSON through CheangeQun, and the nickname
 * goes as a form map through CheangeName. Each save shows LoadingDialog before the request, and
 * the callback dismisses it, finishing the activity only on success. Group id and owner member id
 * come from static fields of GroupInfoActivity, and the member id from UniversityHomeActivity.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.utils.LoadingDialog;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述  群聊信息设置
 */

public class GroupInfoSetActivity extends BaseActivity {

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.tv_setbaocunqun)
    private TextView tv_setbaocunqun;
    @ViewInject(R.id.line_setqun)
    private LinearLayout line_setqun;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.edi_qun_amequn)
    private EditText edi_qun_amequn;
    @ViewInject(R.id.img_clear_edtqun)
    private ImageView img_clear_edtqun;
    @ViewInject(R.id.line_setname)
    private LinearLayout line_setname;
    @ViewInject(R.id.img_clear_edtname)
    private ImageView img_clear_edtname;
    @ViewInject(R.id.edi_qun_amename)
    private EditText edi_qun_amename;
    @ViewInject(R.id.tv_setbaocunname)
    private TextView tv_setbaocunname;
    //昵称
    private String mynames;
    @ViewInject(R.id.te_put_sizename)
    private TextView te_put_sizename;
    @ViewInject(R.id.tv_setqungonggao)
    private TextView tv_setqungonggao;
    @ViewInject(R.id.edi_qungonggao)
    private EditText edi_qungonggao;
    @ViewInject(R.id.line_qungonggao)
    private LinearLayout line_qungonggao;
    @ViewInject(R.id.te_put_sizequn)
    private TextView te_put_sizequn;
    private String myname;
    @ViewInject(R.id.tv_notice)
    private TextView tv_notice;
    @ViewInject(R.id.tv_qungonggao_jieshi)
    private TextView tv_qungonggao_jieshi;
    @ViewInject(R.id.edi_text_size)
    private TextView edi_text_size;
    //群主昵称
    String qunzhuame;
    /**
     * Declared but not assigned anywhere in this class.
     */
    private int groupid;
    private String myMemberId;
    String noticeDate;
    /**
     * From the "istrue" extra, default false: true makes the notice field editable with its save
     * button visible, false makes the field read-only.
     */
    private boolean istrue;
    private String title;
    private String qunnames;
    private String notice;

    /**
     * Sent as "cuId" when saving a nickname; it falls back to 1 when the intent has no "cuid"
     * extra.
     */
    private int cuids;

    @Override
    public int bindLayout() {
        return R.layout.activity_group_info_set;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Injection must run before any annotated view field is touched, otherwise the setText and
        // setVisibility calls below hit null fields.
        x.view().inject(this);
        cuids = getIntent().getIntExtra("cuid", 1);
        title = getIntent().getStringExtra("sehzhi");
        istrue = getIntent().getBooleanExtra("istrue", false);
        notice = getIntent().getStringExtra("notice");
        te_title.setText(title);
        noticeDate = getIntent().getStringExtra("noticeDate");
        qunzhuame = getIntent().getStringExtra("NickName");
        mynames = getIntent().getStringExtra("myname");
        qunnames = getIntent().getStringExtra("qunname");
        // A missing "sehzhi" extra leaves title null, and this equals call then throws a
        // NullPointerException before any panel is shown.
        if (getIntent().getStringExtra("sehzhi").equals("群公告")) {
            if (noticeDate.equals("")){
            }
            if (notice.equals("")){
                edi_text_size.setText("0" +"/90");
            } else{
                edi_text_size.setText(notice+"/90");
            }
            // An empty noticeDate hides the "updated" line; otherwise it reads owner nickname +
            // "更新于" + date.
            if (noticeDate.equals("")){
                tv_qungonggao_jieshi.setVisibility(View.GONE);
            } else{
                tv_qungonggao_jieshi.setVisibility(View.VISIBLE);
                tv_qungonggao_jieshi.setText(qunzhuame + "更新于" + (noticeDate));
            }
            // The watcher is attached before the setText calls below, so each setText recomputes
            // the counter, e.g. notice "hello" gives "5/90" and the placeholder "暂无群公告" gives
            // "5/90".
            edi_qungonggao.addTextChangedListener(mTextWatchergonggao);
            line_qungonggao.setVisibility(View.VISIBLE);
            if (istrue==true){
                line_qungonggao.setVisibility(View.VISIBLE);
                tv_setqungonggao.setVisibility(View.VISIBLE);
                if (notice!=null){
                    edi_qungonggao.setText(notice);
                }
                // Returning here skips only the name and nickname branches, which never match
                // while title is the notice mode.
                if (notice==null){
                    tv_setqungonggao.setVisibility(View.VISIBLE);
                    line_qungonggao.setVisibility(View.VISIBLE);
                    return;
                }
            }
            if (istrue==false){
                if (notice.equals("")){
                    line_qungonggao.setVisibility(View.VISIBLE);
                    // Disabling the field makes the notice view-only; there is no save button in
                    // this branch.
                    edi_qungonggao.setEnabled(false);
                    edi_qungonggao.setText("暂无群公告");
                }else {
                    line_qungonggao.setVisibility(View.VISIBLE);
                    edi_qungonggao.setEnabled(false);
                    edi_qungonggao.setText(notice);
                    // Places the cursor after the last character of the shown notice.
                    edi_qungonggao.setSelection(edi_qungonggao.getText().length());
                }
            }
        }

        // Here the counter is set directly from qunnames because the watcher is added only after
        // setText, e.g. "Study" gives "5/10"; a null "qunname" extra throws at the length call.
        if (title.equals("群名称修改")) {
            tv_setbaocunqun.setVisibility(View.VISIBLE);
            line_setqun.setVisibility(View.VISIBLE);
            edi_qun_amequn.setText(qunnames);
            edi_qun_amequn.setSelection(edi_qun_amequn.getText().length());
            te_put_sizequn.setText(qunnames.length()+"/10");
            edi_qun_amequn.addTextChangedListener(mTextWatcherqun);
        }
        // The nickname panel follows the same order as the group name panel: prefill, cursor to
        // end, counter from mynames, then the watcher.
        if (title.equals("昵称修改")) {
            tv_setbaocunname.setVisibility(View.VISIBLE);
            line_setname.setVisibility(View.VISIBLE);
            edi_qun_amename.setText(mynames);
            edi_qun_amename.setSelection(edi_qun_amename.getText().length());
            te_put_sizename.setText(mynames.length()+"/10");
            edi_qun_amename.addTextChangedListener(mTextWatchername);
        }
    }

    @Override
    public void initDataAfter() {

    }

    /**
     * Posts the nickname form map; success dismisses the dialog and closes the screen, while an
     * error only dismisses it so the typed text stays for another try.
     */
    private void CheangeName(Map<String,Object> list) {
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.PostGroupInfoname(), list,new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss(GroupInfoSetActivity.this);
                finish();
            }

            @Override
            public void onError(int errorCode, String msg) {
                LoadingDialog.dismiss(GroupInfoSetActivity.this);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shared by the group name and notice saves: the JSON body is sent as a string to
     * updateTabGroup, with the same dismiss-then-finish on success and dismiss-only on error.
     */
    private void CheangeQun(JSONObject list) {
        HttpXUtils3Manager.postJsonHttpRequest(InterfaceUrl.updateTabGroup(), list.toString(),new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss(GroupInfoSetActivity.this);
                finish();
            }

            @Override
            public void onError(int errorCode, String msg) {
                LoadingDialog.dismiss(GroupInfoSetActivity.this);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void setListener() {
        // Each save and clear control uses the activity as its listener, and widgetClick tells
        // them apart by view id.
        imageview_finish.setOnClickListener(this);
        tv_setbaocunqun.setOnClickListener(this);
        img_clear_edtqun.setOnClickListener(this);
        img_clear_edtname.setOnClickListener(this);
        tv_setbaocunname.setOnClickListener(this);
        tv_setqungonggao.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Only the nickname case fills this map; the other cases build JSON instead.
        Map<String,Object> list = new HashMap<String,Object>();
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.tv_setbaocunqun://群名称修改
                // The body is built before the empty check, but an empty trimmed name is never
                // sent and shows a toast instead.
                JSONObject  groupbody = new JSONObject();
                String qunname = edi_qun_amequn.getText().toString().trim();
                try {
                    groupbody.put("groupname", qunname);
                    groupbody.put("id", GroupInfoActivity.ID);
                    groupbody.put("memberId", GroupInfoActivity.CreatedBymemberid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!qunname.equals("")) {
                    LoadingDialog.show(this);
                    CheangeQun(groupbody);
                } else {
                    ToastUtils.showToast("群名称不可为空");
                }
                break;
            case R.id.img_clear_edtqun:
                edi_qun_amequn.setText("");
                break;
            case R.id.tv_setbaocunname://昵称修改
                String nickName = edi_qun_amename.getText().toString().trim();
                // cuId comes from the intent and memberId from UniversityHomeActivity's static
                // field.
                list.put("cuId",cuids);
                list.put("memberId",UniversityHomeActivity.MemberId);
                list.put("nickName",nickName);
                if (!nickName.equals("")) {
                    LoadingDialog.show(this);
                    CheangeName(list);
                } else {
                    ToastUtils.showToast("昵称不可为空");
                }
                break;
            case R.id.img_clear_edtname:
                edi_qun_amename.setText("");
                break;
            case R.id.tv_setqungonggao://群公告
                String gonggao = edi_qungonggao.getText().toString().trim();
                // A trimmed notice longer than 120 characters only shows a toast; any shorter
                // text, including an empty one, is sent as the new notice.
                if (gonggao.length()>120){
                    ToastUtils.showToast("群公告最多发表90字符");
                }else {
                    JSONObject  groupbody1 = new JSONObject();
                    try {
                        groupbody1.put("notice", gonggao);
                        groupbody1.put("id", GroupInfoActivity.ID);
                        groupbody1.put("memberId", GroupInfoActivity.CreatedBymemberid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoadingDialog.show(this);
                    CheangeQun(groupbody1);
                }
                break;
        }
    }

    /**
     * 修改群公告限制90字符
     */
    TextWatcher mTextWatchergonggao = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            temp = charSequence;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.length() >= 0) {
                if (title.equals("群公告")) {
                    // The counter is display only and shows the current length over 90, e.g. 12
                    // characters gives "12/90"; the watcher does not block further typing.
                    edi_text_size.setText(charSequence.length()+"/90");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    /**
     * 修改群名称限制10字符
     */
    TextWatcher mTextWatcherqun = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            temp = charSequence;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.length() >= 0) {
                if (title.equals("群名称修改")) {
                    // Shows the current group name length over 10, e.g. 11 characters gives
                    // "11/10"; typing is not cut off here.
                    te_put_sizequn.setText(charSequence.length()+"/10");
                }
            }
        }


        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * 修改昵称限制10字符
     */
    TextWatcher mTextWatchername = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            temp = charSequence;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.length() >= 0) {
                if (title.equals("昵称修改")) {
                    // Shows the nickname length over 10 in the same way; the save path checks only
                    // for emptiness, not for length.
                    te_put_sizename.setText(charSequence.length()+"/10");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
