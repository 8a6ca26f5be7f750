/*
 * Shows company members as rows with a name, masked phone number, optional job and round avatar,
 * grouped under a letter header taken from each member's first pinyin. Tapping a row opens
 * EditMenberInfoActivity with that member's fields. The row's remove button opens a confirmation
 * dialog; confirming calls geteditCompanyPeople, which posts the member to the server and drops
 * the row from the list once the reply reports success. getPositionForSection lets an index bar
 * jump to a letter. The constructor keeps the caller's list reference, so removals made here also
 * change the caller's list.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zenlador.main.activity.modular.university.activity.EditMenberInfoActivity;
import com.zenlador.main.activity.modular.university.model.PersonBean;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.dialog.BaseDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Rows are expected in first-pinyin order, because both the letter headers and
     * getPositionForSection compare neighbouring or leading letters.
     */
    private List<PersonBean> list = null;
    private Context mContext;
    private SectionIndexer mIndexer;

    public MemberAdapter(Context mContext, List<PersonBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Reuses the given row view and its ViewHolder when one is passed, then rebinds every field.
     * Each setText and setVisibility below must cover all cases, or a recycled row keeps values
     * from the member it showed before.
     */
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_member_list1, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_lv_item_name);
            viewHolder.remove = (TextView) view.findViewById(R.id.remove_member);
            viewHolder.tvtele = (TextView) view.findViewById(R.id.tv_telenumber);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_lv_item_tag);
            viewHolder.tv_job = (TextView) view.findViewById(R.id.tv_lv_item_job);
            viewHolder.iv_lv_item_head = (ImageView) view.findViewById(R.id.iv_lv_item_head);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        PersonBean sortModel = this.list.get(position);
        // A header shows on the first row and wherever the first pinyin differs from the row
        // above. For example, A, A, B shows headers on rows 0 and 2 and hides it on row 1.
        if (position == 0) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(sortModel.getFirstPinYin());
        } else if (this.list.get(position - 1).getFirstPinYin().equals(sortModel.getFirstPinYin())) {
            viewHolder.tvLetter.setVisibility(View.GONE);
        } else {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(sortModel.getFirstPinYin());
        }
        viewHolder.tvTitle.setText(this.list.get(position).getName());
        String mobile = this.list.get(position).getTelenumber();
        // Keeps the first three and the last digits and masks positions 3 to 6, e.g. "12345678901"
        // becomes "123****8901". Numbers shorter than 7 characters are shown unmasked.
        viewHolder.tvtele.setText(mobile.length() < 7 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length()));
        // An empty job or the literal text "null" clears the job view. Any other job is wrapped in
        // parentheses, so "Manager" becomes "(Manager)".
        if (this.list.get(position).getJop().equals("") || this.list.get(position).getJop().equals("null")) {
            if (this.list.get(position).getJop().equals("null") || this.list.get(position).getJop().equals("")) {
                viewHolder.tv_job.setText("");
            }
        } else {
            viewHolder.tv_job.setText("(" + this.list.get(position).getJop() + ")");
        }
        // The listener is set again on every bind, so a recycled button always acts on the
        // position currently shown. The left button only closes the dialog. The right button
        // starts the server call and then closes the dialog.
        viewHolder.remove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final BaseDialog bferDialog = new BaseDialog(MemberAdapter.this.mContext);
                bferDialog.setTextTv("是否删除此人员");
                bferDialog.setLeft(new View.OnClickListener() {
                    public void onClick(View view) {
                        bferDialog.dissmiss();
                    }
                }, "取消", 0);
                bferDialog.setRight(new View.OnClickListener() {
                    public void onClick(View view) {
                        MemberAdapter.this.geteditCompanyPeople(position);
                        bferDialog.dissmiss();
                    }
                }, "确定", 0);
                bferDialog.show();
            }
        });
        // Passes the member's fields to the edit screen as extras, read from the list at click
        // time.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MemberAdapter.this.mContext, EditMenberInfoActivity.class);
                intent.putExtra("CUID", MemberAdapter.this.list.get(position).getCUID());
                intent.putExtra("name", MemberAdapter.this.list.get(position).getName());
                intent.putExtra("phone", MemberAdapter.this.list.get(position).getTelenumber());
                intent.putExtra("jop", MemberAdapter.this.list.get(position).getJop());
                intent.putExtra("memberid", MemberAdapter.this.list.get(position).getID());
                // The same CUID value is also sent under the "CUID" key above, so the edit screen
                // can read it under either key.
                intent.putExtra("cuid", MemberAdapter.this.list.get(position).getCUID());
                MemberAdapter.this.mContext.startActivity(intent);
                MemberAdapter.this.notifyDataSetChanged();
            }
        });
        // Loads the member's head picture into the avatar view as a circular image.
        GlideDownLoadImage.getInstance().loadCircleImageqiye(this.mContext, this.list.get(position).getUserHeadPic(), viewHolder.iv_lv_item_head);
        notifyDataSetChanged();
        return view;
    }

    /**
     * Sends member i to the edit endpoint as JSON and removes row i locally only after a
     * successful reply. The row stays in place while the request runs.
     */
    public void geteditCompanyPeople(int i) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CUID", this.list.get(i).getCUID());
            jsonObject.put("MemberId", this.list.get(i).getID());
            jsonObject.put("NickName", this.list.get(i).getName());
            jsonObject.put("Job", this.list.get(i).getJop());
            // The body carries the member's current CUID, id, name and job plus Isdelete set to 0.
            jsonObject.put("Isdelete", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback's onError has its own parameter named i, so the row index is kept under a
        // separate final name for onSuccess.
        final int i2 = i;
        HttpXUtils3Manager.postJsonHttpRequest(InterfaceUrl.editCompanyPeople(), jsonObject.toString(), new XUtils3Callback() {
            // On a request error the list is left unchanged, and only a failure toast is shown.
            public void onError(int i, String str) {
                ToastUtils.showToast("修改失败");
            }

            public void onSuccess(String str) {
                try {
                    // The toast and the row removal both depend on result being 1. If parsing
                    // fails, nothing is removed.
                    if (new JSONObject(str).getInt("result") == 1) {
                        ToastUtils.showToast("删除成功");
                        // The size check stops remove from being called on an empty list. The
                        // index must still be below the current size.
                        if (MemberAdapter.this.list.size() > 0) {
                            MemberAdapter.this.list.remove(i2);
                            MemberAdapter.this.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onFinished() {
            }
        });
    }

    public Object[] getSections() {
        return null;
    }

    /**
     * Compares sectionIndex with the character code of each member's uppercased first pinyin
     * letter. If the first match is at row 4 for 'B' (66), it returns 5. Index 33 maps straight to
     * 0, and -1 means no member starts with that letter.
     */
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex == 33) {
            return 0;
        }
        for (int i = 0; i < getCount(); i++) {
            if (this.list.get(i).getFirstPinYin().toUpperCase().charAt(0) == sectionIndex) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Every position reports section 0.
     */
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated, so rebinding skips
     * findViewById.
     */
    static final class ViewHolder {
        ImageView iv_lv_item_head;
        TextView remove;
        TextView tvLetter;
        TextView tvTitle;
        TextView tv_job;
        TextView tvtele;
    }
}
