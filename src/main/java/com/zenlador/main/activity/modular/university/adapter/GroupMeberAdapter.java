/*
 * Binds a list of PersonBean members to rows grouped under a first-pinyin header, with the name
 * and job shortened and the phone number masked. Each row has a transfer button and a remove
 * button. They show only when the login id equals qunzhumemberid and the static flags
 * GroupInfoActivity.IsSystem and QunPersonnumActivity.istrue allow it. Each button asks for
 * confirmation in a BaseDialog and then posts JSON through HttpXUtils3Manager. A successful
 * removal deletes the row from the shared list and refreshes it, while a transfer reply that
 * parses closes the hosting Activity. The SectionIndexer methods look up a row by the character
 * code of its first letter.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.activity.GroupInfoActivity;
import com.zenlador.main.activity.modular.university.activity.QunPersonnumActivity;
import com.zenlador.main.activity.modular.university.model.PersonBean;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMeberAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext = null;
    private List<PersonBean> list = null;
    setOnViewclick setOnViewclick;
    /**
     * groupid and cuid are only copied into the request bodies built by the two buttons.
     * qunzhumemberid is the memberId sent on transfer, an argument of the removal URL and the id
     * that can be neither transferred to nor removed. Comparing it with loginid decides whether
     * the buttons appear.
     */
    private int groupid = 0;
    private int cuid = 0;
    private int qunzhumemberid;
    private int loginid;

    public GroupMeberAdapter(Context mContext, List<PersonBean> list, int groupid, int cuid, int loginid, int qunzhumemberid) {
        this.mContext = mContext;
        this.list = list;
        this.groupid = groupid;
        this.cuid = cuid;
        this.qunzhumemberid = qunzhumemberid;
        this.loginid = loginid;

    }

    public void setOnclick(setOnViewclick setOnViewclick) {
        this.setOnViewclick = setOnViewclick;
    }

    interface setOnViewclick {
        void onAttornclick(View view, int position);

        void onDeleteclick(View view, int position);

    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // Inflating with a null parent means the row root's own layout size attributes are not
        // applied. The holder stored as the tag lets recycled rows skip the view lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_qunperson, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_lv_item_tag);
            viewHolder.item_imag_pic = (ImageView) view.findViewById(R.id.item_imag_pic);
            viewHolder.item_tv_qunzhuname = (TextView) view.findViewById(R.id.item_tv_qunzhuname);
            viewHolder.item_tv_qunzhuphone = (TextView) view.findViewById(R.id.item_tv_qunzhuphone);
            viewHolder.item_tv_zhuanranqunzhu = (TextView) view.findViewById(R.id.item_tv_zhuanranqunzhu);
            viewHolder.item_tv_yichuciren = (TextView) view.findViewById(R.id.item_tv_yichuciren);
            viewHolder.item_tv_qunzhujob = (TextView) view.findViewById(R.id.item_tv_qunzhujob);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // The header letter shows on the first row and wherever the first pinyin differs from the
        // row above, so the list must already be sorted by getFirstPinYin for each letter to head
        // one block. For letters A, A, B the header shows on rows 0 and 2 and is hidden on row 1.
        PersonBean mContent = list.get(position);
        // 当前位置字母
        if (position == 0) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(list.get(position).getFirstPinYin());
        } else {
            //上一个字母
            String lastLetter = list.get(position - 1).getFirstPinYin();
            // 不等，说明是新的类别item,字母显示出来
            if (!(list.get(position).getFirstPinYin().equals(lastLetter))) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(list.get(position).getFirstPinYin());
            } else {
                // 隐藏字母布局
                viewHolder.tvLetter.setVisibility(View.GONE);
            }
        }
        Log.e("qun", loginid + "----" + qunzhumemberid);
        if (loginid != qunzhumemberid) {
            viewHolder.item_tv_zhuanranqunzhu.setVisibility(View.GONE);
            viewHolder.item_tv_yichuciren.setVisibility(View.GONE);
        }
        // Names longer than five characters are cut to their first five, so Alexander shows as
        // Alexa.
        String user_name = list.get(position).getName();
        if (user_name.length() > 5) {
            user_name = user_name.substring(0, 5);
            viewHolder.item_tv_qunzhuname.setText(user_name);
        } else {
            viewHolder.item_tv_qunzhuname.setText(user_name);
        }

        String groupType = list.get(position).getJop();
        // An empty job clears the text so a recycled row drops the previous job. Longer jobs get
        // the same five-character cut plus an ellipsis, so Engineer becomes (Engin...) while Chef
        // becomes (Chef).
        if (StringUtils.isEmpty(groupType)) {
            viewHolder.item_tv_qunzhujob.setText("");
        } else if (groupType.length() > 5) {
            String subGroupType = groupType.substring(0, 5);
            viewHolder.item_tv_qunzhujob.setText("(" + subGroupType + "...)");
        } else {
            viewHolder.item_tv_qunzhujob.setText("(" + groupType + ")");
        }

        String telenumber = list.get(position).getTelenumber();
        // Keeps the first three and everything from index 7 on, so 13812345678 becomes
        // 138****5678. A number shorter than seven characters, such as a service number, is
        // shown as it is.
        String sub_phone = telenumber.length() < 7 ? telenumber : telenumber.substring(0, 3) + "****" + telenumber.substring(7, telenumber.length());
        viewHolder.item_tv_qunzhuphone.setText(sub_phone);
        GlideDownLoadImage.getInstance().loadCircleImage(mContext, list.get(position).getUserHeadPic(), viewHolder.item_imag_pic);
        // A new listener is set on every bind so it captures this row's position. It checks
        // IsSystem and istrue again at click time rather than relying only on the visibility
        // chosen at bind time.
        viewHolder.item_tv_zhuanranqunzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!GroupInfoActivity.IsSystem && QunPersonnumActivity.istrue == true) {
                    final BaseDialog bferDialog = new BaseDialog(mContext);
                    bferDialog.setTextTv("是否转让群主");
                    bferDialog.setLeft(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bferDialog.dissmiss();
                        }
                    }, "取消", 0);
                    bferDialog.setRight(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The transfer body carries groupid as id, the chosen member's ID as
                            // createdby and qunzhumemberid as memberId. Choosing the member equal
                            // to qunzhumemberid only shows a toast, and the dialog closes whether
                            // or not a request is sent.
                            JSONObject object = new JSONObject();
                            try {
                                object.put("id", groupid);
                                object.put("createdby", list.get(position).getID());
                                object.put("memberId", qunzhumemberid);
                                if (list.get(position).getID() == qunzhumemberid) {
                                    ToastUtils.showToast("不能转让给自己");
                                } else {
                                    postupdateTabGroup(position, object);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e("TAG", "" + object.toString());
                            bferDialog.dissmiss();
                        }
                    }, "确定", 0);
                    bferDialog.show();
                }
            }
        });
        // Both buttons appear only when IsSystem is false, istrue is true and the login id equals
        // qunzhumemberid. Setting VISIBLE in the else branch matters because a recycled row may
        // arrive with the buttons hidden by an earlier bind.
        if (GroupInfoActivity.IsSystem || QunPersonnumActivity.istrue == false || loginid != qunzhumemberid) {
            viewHolder.item_tv_zhuanranqunzhu.setVisibility(View.GONE);
            viewHolder.item_tv_yichuciren.setVisibility(View.GONE);
        } else {
            viewHolder.item_tv_zhuanranqunzhu.setVisibility(View.VISIBLE);
            viewHolder.item_tv_yichuciren.setVisibility(View.VISIBLE);
        }
        if (QunPersonnumActivity.istrue == false) {
            viewHolder.item_tv_zhuanranqunzhu.setVisibility(View.GONE);
        }
        // 点击移除按钮->删除位置上的人员
        viewHolder.item_tv_yichuciren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BaseDialog bferDialog = new BaseDialog(mContext);
                bferDialog.setTextTv("是否删除此人员");
                bferDialog.setLeft(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bferDialog.dissmiss();
                    }
                }, "取消", 0);
                bferDialog.setRight(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The removal body is a JSON array holding one object with cuid, groupid
                        // and the chosen member's ID as memberid, and the loop copies that single
                        // object into it. A member equal to qunzhumemberid is refused with a
                        // toast, and the dialog closes whether or not changeMember is called.
                        JSONArray array = new JSONArray();
                        List<JSONObject> arrList = new ArrayList<>();

                        JSONObject object = new JSONObject();
                        try {
                            object.put("cuid", cuid);
                            object.put("groupid", groupid);
                            object.put("memberid", list.get(position).getID());
                            arrList.add(object);
                            for (int i = 0; i < arrList.size(); i++) {
                                array.put(arrList.get(i));
                            }
                            if (list.get(position).getID() == qunzhumemberid) {
                                ToastUtils.showToast("不能移除自己");
                            } else {
                                changeMember(position, array);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", array.toString() + "-------------" + qunzhumemberid);

                        bferDialog.dissmiss();
                    }
                }, "确定", 0);
                bferDialog.show();
            }
        });
        return view;

    }

    /**
     * Posts the transfer body to updateTabGroup. Only a result of 1 shows the success toast, but
     * any reply whose int result parses finishes the hosting screen. This needs mContext to be an
     * Activity, or the cast throws ClassCastException. A reply with no readable int result is only
     * logged, and the screen stays open.
     */
    private void postupdateTabGroup(final int position, JSONObject object) {
        HttpXUtils3Manager.postJsonHttpRequest(InterfaceUrl.updateTabGroup(), object.toString(), new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    int isSuccess = object.getInt("result");
                    if (isSuccess == 1) {
                        ToastUtils.showToast("转让成功");
                    }
                    ((Activity) mContext).finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int error, String msg) {
                // A failed request leaves the screen open and appends the callback's message to
                // the failure text.
                ToastUtils.showToast("转让失败" + msg);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Here result is read as a boolean, unlike the int in the transfer call. The row at the
     * position captured at bind time is removed only when result is true; a refusal keeps it and
     * says the removal failed.
     */
    private void changeMember(final int position, JSONArray array) {
        // The URL takes 0 and qunzhumemberid, while the member to remove travels in the array
        // body.
        HttpXUtils3Manager.postJsonHttpRequest(InterfaceUrl.changeMember(0, qunzhumemberid), array.toString(), new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean isSuccess = jsonObject.getBoolean("result");
                    if (isSuccess == true) {
                        ToastUtils.showToast("移除成功");
                    } else {
                        ToastUtils.showToast("移除失败");
                    }
                    // The size check avoids calling remove on an empty list. Because list is the
                    // caller's reference, its owner sees the removal too.
                    if (isSuccess && list.size() > 0) {
                        list.remove(position);
                        notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int error, String msg) {

                // A transport error leaves the list untouched.
                ToastUtils.showToast("移除失败");
            }

            @Override
            public void onFinished() {
            }
        });
    }


    @Override
    public Object[] getSections() {
        // No section labels are offered, and getPositionForSection maps every section to position
        // 0.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int sectionIndex) {
        // The argument is compared with the upper-cased first character of each getFirstPinYin, so
        // it acts as a character code rather than a position. For 66 ('B') with rows A, B it
        // returns 2, one more than the index of the first match. A value of 33 returns 0, and no
        // match returns -1.
        if (sectionIndex == 33) {
            return 0;
        } else {
            int index = 0;
            for (; index < this.getCount(); index++) {
                if (list.get(index).getFirstPinYin().toUpperCase()
                        .charAt(0) == sectionIndex) {
                    return index + 1;
                }
            }
        }
        return -1;
    }

    /**
     * Holds the row views looked up once at inflation. item_tv_zhuanranqunzhu opens the transfer
     * dialog and item_tv_yichuciren opens the remove dialog.
     */
    class ViewHolder {
        TextView tvLetter;
        ImageView item_imag_pic;
        TextView item_tv_qunzhuname;
        TextView item_tv_qunzhuphone;
        TextView item_tv_zhuanranqunzhu, item_tv_yichuciren;
        TextView item_tv_qunzhujob;
    }
}
