/*
 * Wraps a Dialog around the dialogt_base layout, which shows a message with either a two-button
 * row (left and right) or a single button. The constructor inflates the layout, looks up its views
 * and sizes the dialog. The setters then fill in text, colors and click listeners, and show or
 * create expose the dialog. setOneButton hides the two-button row and shows the single one,
 * whereas setLeft and setRight only make the two-button row visible and never hide the single
 * button.
 */
package com.zenlador.main.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csutils.CsUtil;

public class BaseTDialog
{
    private Dialog mDialog;

    private TextView texttv;

    private TextView one_button;

    private LinearLayout onebutton_ll;

    private TextView left_tv;

    private TextView right_tv;

    private LinearLayout twobutton;

    private ImageView iv_close_dialog;

    public BaseTDialog(Context context)
    {
        final View customView = LayoutInflater.from(context).inflate(R.layout.dialogt_base, null);//将你的布局文件转化为view对象
        left_tv = (TextView) customView.findViewById(R.id.left_tv);
        right_tv = (TextView) customView.findViewById(R.id.right_tv);
        texttv = (TextView) customView.findViewById(R.id.texttv);
        onebutton_ll = (LinearLayout) customView.findViewById(R.id.onebutton_ll);
        twobutton = (LinearLayout) customView.findViewById(R.id.twobutton);
        one_button = (TextView) customView.findViewById(R.id.one_button);

        mDialog = new Dialog(context, R.style.dialog_bottom_full);
        mDialog.setContentView(customView);
        // 宽度为屏幕的 5/6，高度自适应
        ViewGroup.LayoutParams layoutParams = customView.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 5400 /
        // 6 = 900 px.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels * 5 /6;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The params are read after setContentView and written back, so the new width takes effect
        // on the attached view.
        customView.setLayoutParams(layoutParams);
    }
    public void setMissListener(DialogInterface.OnDismissListener onDismissListener){
        if(mDialog!=null){
            mDialog.setOnDismissListener(onDismissListener);
        }
    }
    public void setShowListener(DialogInterface.OnShowListener onShowListener){
        if(mDialog!=null){
            mDialog.setOnShowListener(onShowListener);
        }
    }

    public void setLeft(View.OnClickListener listener, String text, String color)
    {
        twobutton.setVisibility(View.VISIBLE);
        left_tv.setText(text);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // callers must pass a valid color such as "#333333"; the same holds for the other button
        // setters.
        left_tv.setTextColor(Color.parseColor(color));
        left_tv.setOnClickListener(listener);
    }

    public void setCancel(boolean cancel)
    {
        // This controls only touches outside the dialog; the back key is not affected.
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setRight(View.OnClickListener listener, String text, String color)
    {
        twobutton.setVisibility(View.VISIBLE);
        right_tv.setText(text);
        right_tv.setTextColor(Color.parseColor(color));
        right_tv.setOnClickListener(listener);
    }

    public Dialog create()
    {
        // Returns the wrapped Dialog itself, so changes made through it also apply to this
        // wrapper's dialog.
        return mDialog;
    }

    public void show()
    {
        if (mDialog != null && mDialog.isShowing()){
            //对话框已在显示，不再重复显示
            CsUtil.e("是空");
        }else{
            CsUtil.e("不是空");
            // Any exception from show is caught and only logged, so a failed show does not reach
            // the caller.
            try {
                mDialog.show();
            }catch (Exception e){
                CsUtil.e("报错了"+e.getMessage()
                );
            }
        }
    }
    public void dissmiss(){
        mDialog.dismiss();
    }
    public void setTextTv(String text){
        texttv.setText(text);
    }

    public void setOneButton(View.OnClickListener listener, String text, String color)
    {
        // Hides the two-button row so only the single button shows; a later setLeft or setRight
        // shows that row again.
        twobutton.setVisibility(View.GONE);
        onebutton_ll.setVisibility(View.VISIBLE);
        one_button.setText(text);
        one_button.setTextColor(Color.parseColor(color));
        one_button.setOnClickListener(listener);
    }
}
