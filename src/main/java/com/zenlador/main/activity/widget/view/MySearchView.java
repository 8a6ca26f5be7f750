/*
 * Lays out a list of KeyWord items as tappable text chips that wrap into horizontal rows, like a
 * tag cloud. setData stores the list and click listener and calls refresh. refresh clears all
 * children, works out the usable width, measures each chip built by buildCol, and starts a new row
 * from buildRow whenever the next chip would overflow. buildCol reads the width field that refresh
 * sets just before it, so chips are only built correctly inside refresh. Every chip shares one
 * click listener, which can get the KeyWord from the view's tag and the list index from its id.
 */
package com.zenlador.main.activity.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.home.model.KeyWord;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.ScreenUtils;

import java.util.List;

public class MySearchView extends LinearLayout {
    private List<KeyWord> mKeys;//数据
    private View.OnClickListener mOnClickListener;

    private static final int TEXT_SIZE = 15;// 关键字的字体大小
    /**
     * Starts as 15 in dp and init overwrites it with pixels, so after construction it always holds
     * pixels. Both the width estimate and the chip margin use it.
     */
    private int KEYS_TEXT_SPACE = 15;//关键字的间隔--水平方向(15dp)
    private int width;//屏幕的宽度 单位：像素

    public MySearchView(Context context) {
        super(context);
        init(context);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        KEYS_TEXT_SPACE = DensityUtil.dip2px(context, KEYS_TEXT_SPACE);
    }

    public void setData(Context context, List<KeyWord> keys, View.OnClickListener onClickListener) {
        this.mKeys = keys;
        this.mOnClickListener = onClickListener;
        refresh(context);

    }

    public void refresh(Context context) {
        // Rebuilding from scratch means repeated refresh calls never stack duplicate rows.
        this.removeAllViews();
        //获取屏幕的宽度
        width = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 10) * 2;

        // Running total of estimated chip widths in the current row. The estimate includes the
        // spacing even for a row's first chip, which gets no margin, so rows break slightly early.
        int temp = 0;//用于控制每行已有的视图Item宽度的总和
        LinearLayout rowLinerLayout = buildRow(context);
        try {
            // A null list throws here and is caught below, leaving the view empty. An empty list
            // adds no rows at all.
            int len = mKeys.size();
            for (int i = 0; i < len; i++) {//遍历所有关键字区域的子Item
                KeyWord keyWord = mKeys.get(i);
                if (keyWord == null) continue;

                TextView txt = buildCol(context, i, keyWord.getWord(), keyWord);
                //子视图的宽度
                float txtViewWidth = txt.getPaint().measureText(keyWord.getWord()) + KEYS_TEXT_SPACE + DensityUtil.dip2px(context, 10) * 2;

                // Example at density 3 on a 1080 px screen: width is 1080 − 2×30 = 1020 px. A chip
                // with 200 px of text counts 200 + 45 + 60 = 305 px, so three chips fit (915 px)
                // and a fourth would reach 1220 px and opens a new row.
                if (temp + txtViewWidth > width) { // 需要新建一行
                    // Index 0 puts each finished row above the earlier ones, so the first keywords
                    // end up in the bottom row.
                    this.addView(rowLinerLayout, 0);//将之前的布局View加入父布局中
                    rowLinerLayout = buildRow(context);//需要重新构建新的行布局器
                    temp = 0; // 新的一行，temp清零
                }

                if (temp == 0) {//每行的首个Item不需设置margin值
                    temp += txtViewWidth;//将自身的宽度加在已加载视图Item的总宽度上
                    // Index 0 places each new chip to the left of the chips already in the row.
                    rowLinerLayout.addView(txt, 0);
                } else {//每行的首个Item之后的Item需要设置margin值
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Because this chip sits left of the earlier ones, its right margin is the gap
                    // to its right-hand neighbour.
                    params.setMargins(0, 0, KEYS_TEXT_SPACE, 0);
                    temp += txtViewWidth;//将自身的宽度加在已加载视图Item的总宽度上
                    rowLinerLayout.addView(txt, 0, params);
                }
                // 最后一个关键字加完后也需要重新建一行，否则没机会加了
                if (i == len - 1) {
                    // Rows are otherwise attached only when the next chip overflows, so the last
                    // row is attached here.
                    this.addView(rowLinerLayout, 0);
                }
            }
        } catch (Exception e) {
            // Any exception only gets printed, and rows already added stay in place.
            e.printStackTrace();
        }
    }

    /**
     * Builds one single-line chip whose id is the list index and whose tag is the KeyWord, so the
     * shared listener can tell chips apart.
     */
    private TextView buildCol(Context context, int position, String text, KeyWord keyWord) {
        TextView txt = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        txt.setTextSize(TEXT_SIZE);
        txt.setId(position);
        txt.setTag(keyWord);
        txt.setText(text);
        //判断是否需要重新设定Itemde的宽度
        float len = txt.getPaint().measureText(text) + KEYS_TEXT_SPACE + DensityUtil.dip2px(context, 10) * 2;
        // A chip wider than a row is capped to the row width, and the END ellipsis set below
        // truncates its text. Otherwise the chip wraps its content.
        if (len > width) {
            lp.width = width;
        }
        txt.setLayoutParams(lp);
        txt.setGravity(Gravity.CENTER);
        txt.setBackgroundResource(R.drawable.shape_seach_text_bg);
        // The horizontal padding of 10 dp per side matches the 2×10 dp in the width estimate. The
        // vertical 17 is raw pixels.
        txt.setPadding(DensityUtil.dip2px(context, 10), 17, DensityUtil.dip2px(context, 10), 17);
        txt.setTextColor(getResources().getColor(R.color.zhuzhi_bottom_gray));
        txt.setOnClickListener(mOnClickListener);//设置事件监听
        txt.setSingleLine(true);
        txt.setEllipsize(TextUtils.TruncateAt.END);
        return txt;
    }

    /**
     * 构造新的一行布局器
     */
    private LinearLayout buildRow(Context context) {
        LinearLayout rowLayout = new LinearLayout(context);
        LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The 10 dp left and right margins match the 2×10 dp that refresh subtracts from the
        // screen width.
        rlp.setMargins(ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 5), ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 5));
        rowLayout.setLayoutParams(rlp);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);//设置线性布局器的内部元素为水平排列
        return rowLayout;
    }
}
