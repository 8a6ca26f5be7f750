/*
 * Adapts a list of course JSON objects for a ListView using two row layouts chosen by ClassFormat.
 * Format 2 gets the large video row from getBig. Every other entry gets the small audio row from
 * getSmall, which highlights the track MusicReciver is playing. Each bind resets or overwrites
 * every visible field so recycled rows don't keep the previous row's state. Row clicks either
 * start playback through the application or open CourseVideoPlayerActivity.
 */
package com.zenlador.main.activity.csadapters;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.service.MusicReciver;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.utils.pay.TimesUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainAudioAdpter extends BaseAdapter {

    /**
     * The list is used by reference and the same list is handed to startMusic, so player and
     * adapter index the same entries.
     */
    ArrayList<JSONObject> data;
    /**
     * View type values must lie in 0 to getViewTypeCount() - 1, which here is 0 and 1.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    public MainAudioAdpter(ArrayList<JSONObject> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // ClassFormat 2 maps to TYPE_1. A null entry, a missing field (optInt gives 0) or any
        // other value maps to TYPE_2.
        if (data.get(position) != null) {
            int i = data.get(position).optInt("ClassFormat");
            switch (i) {
                case 2:
                    return TYPE_1;
                default:
                    return TYPE_2;
            }
        }
        return TYPE_2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // ListView only passes a convertView of the same view type, so each branch can cast the
        // tag to its own holder.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_1:
                view = getBig(position, convertView, parent);
                break;
            case TYPE_2:
                view = getSmall(position, convertView, parent);
                break;
        }

        return view;
    }

    // 音频
    private View getSmall(final int position, View convertView, ViewGroup parent) {
        final ViewHolder2 holder2;
        View view = convertView;
        if (view == null) {
            // Inflating with a null root means the layout's own root layout params are not applied
            // from a parent.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_tuijian_yinping, null);
            holder2 = new ViewHolder2(view);
            view.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) view.getTag();
        }

        final JSONObject object = data.get(position);

        final String id = object.optString("ID");
        String className = object.optString("ClassName");
        final int PlayTime = object.optInt("PlayTime");

        // 是否为新课
        if (object.optInt("IsNew") == 1) {
            holder2.image_new.setVisibility(View.VISIBLE);
        } else {
            holder2.image_new.setVisibility(View.GONE);
        }

        // The row is reset to not-playing first, because a recycled view may still show another
        // row's playing highlight.
        holder2.tv_music_title.setEnabled(false);
        holder2.image_music.setVisibility(View.GONE);
        holder2.image_music.setImageResource(R.mipmap.bofanganniu);

        // The row counts as playing only if the player has started and MusicReciver.position is
        // inside musicList. That track's ID and MusicReciver.className must also equal this row's.
        // For a list of size 3 with position 3, the size check fails before get is reached.
        if (MusicReciver.isStart && MusicReciver.musicList.size() > MusicReciver.position
                && id.equals(MusicReciver.musicList.get(MusicReciver.position).optString("ID"))
                && className.equals(MusicReciver.className)) {
            holder2.tv_music_title.setEnabled(true);
            holder2.image_music.setImageResource(R.mipmap.bofangzhongicon);
            holder2.image_music.setVisibility(View.VISIBLE);
            // While playing, the new badge is hidden even if IsNew is 1.
            holder2.image_new.setVisibility(View.GONE);
        }

        holder2.tv_groupdate.setVisibility(View.VISIBLE);

        holder2.tv_music_time.setSelected(true); //跑马灯
        holder2.tv_music_title.setText(className);
        holder2.tv_music_time.setText("时长" + TimesUtils.getTime(PlayTime));

        // A zero or missing GroundDate gives empty text, clearing a date left by a recycled row.
        if (object.optLong("GroundDate") > 0) {
            String d = TimesUtils.format(object.optLong("GroundDate"));
            holder2.tv_groupdate.setText(d);
        } else {
            holder2.tv_groupdate.setText("");
        }

        final View finalView = view;
        // The listener is set again on every bind so a recycled view acts on the current row's
        // object and position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Format 3 starts audio playback. Any other format reaching this layout, such as 1
                // or a missing value, opens the video player.
                if (object.optInt("ClassFormat") == 3) {
                    try {
                        // Any exception from starting playback is logged and swallowed, so the tap
                        // does nothing visible.
                        ExampleApplication.getInstance().startMusic(position, data);
                    } catch (Exception e) {
                        CsUtil.e("播放音频:" + e.getMessage());
                    }
                } else {
                    CourseVideoPlayerActivity.open(finalView.getContext(), object.optString("ID"), object.optString("ClassCoverPic"));
                }
            }
        });
        return view;
    }

    // 视频
    private View getBig(int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder1;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_video, null);
            holder1 = new ViewHolder1(view);
            view.setTag(holder1);
        } else {
            holder1 = (ViewHolder1) view.getTag();
        }

        final JSONObject object = data.get(position);
        final String className = object.optString("ClassName");
        String describ = object.optString("ClassRecommend");
        String num = object.optString("StudyNum");
        String url = object.optString("ClassCoverPic");
        int ClassPrice = object.optInt("ClassPrice");
        int SellPrice = object.optInt("SellPrice");
        int classTag = object.optInt("ClassTag");
        int isNew = object.optInt("IsNew");
        boolean IsFree = object.optBoolean("IsFree");

        holder1.iv_left.setBackgroundResource(R.mipmap.yinpin);

        // 是否为新课
        if (isNew == 1) {
            holder1.image_new.setVisibility(View.VISIBLE);
        } else {
            holder1.image_new.setVisibility(View.GONE);
        }

        holder1.title.setText(className);
        final ViewHolder1 finalHolder = holder1;
        // The title's first-line indent depends on icon widths that are only known after layout,
        // so it is computed just before drawing. With iv_left 40px wide and a visible 30px badge,
        // the first line is indented 20 + 40 + 30 = 90px, and later lines start at 0.
        holder1.title.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                SpannableString spanText = new SpannableString(className);
                if (finalHolder.image_new.getVisibility() == View.VISIBLE) {
                    int v = finalHolder.iv_left.getWidth();
                    int v2 = finalHolder.image_new.getWidth();
                    spanText.setSpan(new LeadingMarginSpan.Standard(20 + v + v2, 0), 0, spanText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    finalHolder.title.setText(spanText);

                    // The listener asks to be removed after its first run, so the indent is
                    // applied once per bind.
                    finalHolder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                } else {
                    int v = finalHolder.iv_left.getWidth();
                    spanText.setSpan(new LeadingMarginSpan.Standard(20 + v, 0), 0, spanText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    finalHolder.title.setText(spanText);

                    finalHolder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                }

                // Returning false cancels this draw pass, so the title is drawn next time with its
                // new margin.
                return false;
            }
        });

        holder1.describ.setText(describ);
        holder1.num.setText(num + "人");
        GlideDownLoadImage.getInstance().loadImage(parent.getContext(), url, holder1.iv_pic);


        // Tag 3 and tag 1 each get their own corner icon. Any other tag clears the background so a
        // recycled row keeps no stale icon.
        if (classTag == 3) {
            holder1.iv_right.setBackgroundResource(R.mipmap.vip_icon);
        } else if (classTag == 1) {
            holder1.iv_right.setBackgroundResource(R.mipmap.jingpin_icon);
        } else {
            holder1.iv_right.setBackground(null);
        }

        // Prices are whole hundredths and use integer division, so ClassPrice 1999 shows as
        // "19云币". Tag 3 takes priority over IsFree, which takes priority over the discount check.
        if (classTag == 3) {
            holder1.tv_sell_price.setText("会员免费");
            holder1.tv_yuanjia.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's flag set with strike-through alone. The flag stays on
            // the reused view, which is hidden whenever no original price is shown.
            holder1.tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder1.tv_yuanjia.setText(ClassPrice / 100 + "云币");
        } else if (IsFree) {
            holder1.tv_sell_price.setText("免费");
            holder1.tv_yuanjia.setVisibility(View.GONE);
        } else {

            // A differing ClassPrice shows the struck original next to the sell price followed by
            // "/". Equal prices show only the sell price.
            if (ClassPrice != SellPrice) {
                holder1.tv_yuanjia.setVisibility(View.VISIBLE);
                holder1.tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder1.tv_yuanjia.setText(ClassPrice / 100 + "云币");
                holder1.tv_sell_price.setText(SellPrice / 100 + "云币/");
            } else {
                holder1.tv_yuanjia.setVisibility(View.GONE);
                holder1.tv_sell_price.setText(SellPrice / 100 + "云币");
            }

        }

        final View finalView = view;
        // Video rows always open the player, whatever their ClassFormat.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseVideoPlayerActivity.open(finalView.getContext(), object.optString("ID"), object.optString("ClassCoverPic"));
            }
        });
        return view;
    }

    /**
     * Caches the large row's child views so a recycled row skips repeated findViewById calls.
     */
    public class ViewHolder1 {
        private ImageView iv_left;
        private ImageView iv_pic;
        private ImageView iv_right;
        private ImageView image_new;
        private TextView title;
        TextView tvCoursedescwap;
        private TextView describ;
        private TextView num;
        private TextView tv_sell_price;
        private TextView tv_yuanjia;

        public ViewHolder1(View view) {
            iv_left = (ImageView) view.findViewById(R.id.iv_left);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            iv_right = (ImageView) view.findViewById(R.id.iv_right);
            image_new = (ImageView) view.findViewById(R.id.image_new);
            title = (TextView) view.findViewById(R.id.title);
            describ = (TextView) view.findViewById(R.id.describ);
            num = (TextView) view.findViewById(R.id.num);
            tv_sell_price = (TextView) view.findViewById(R.id.tv_sell_price);
            tv_yuanjia = (TextView) view.findViewById(R.id.tv_yuanjia);
        }
    }

    /**
     * Caches the audio row's child views for reuse through the view tag.
     */
    public class ViewHolder2 {
        private ImageView image_music;
        private ImageView image_new;
        private TextView tv_music_title;
        private TextView tv_music_time;
        private TextView tv_groupdate;

        public ViewHolder2(View view) {
            image_music = (ImageView) view.findViewById(R.id.image_music);
            image_new = (ImageView) view.findViewById(R.id.image_new);
            tv_music_title = (TextView) view.findViewById(R.id.tv_music_title);
            tv_music_time = (TextView) view.findViewById(R.id.tv_music_time);
            tv_groupdate = (TextView) view.findViewById(R.id.tv_groupdate);
        }
    }

}
