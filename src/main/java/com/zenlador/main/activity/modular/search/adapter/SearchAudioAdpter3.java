/*
 * A ListView adapter for course search results that uses two row layouts. Entries whose class
 * format is 2 get a large card with cover, tag icon, study count and prices; every other entry
 * gets a compact audio row with its duration and a playing marker. getViewTypeCount and
 * getItemViewType keep recycled views of the two layouts apart, so each branch of getView can cast
 * the view tag to its own holder. The compact row reads the static playback state in MusicReciver
 * to highlight the entry that is currently playing. Prices are integer-divided by 100 before
 * display.
 */
package com.zenlador.main.activity.modular.search.adapter;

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
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.service.MusicReciver;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.utils.pay.TimesUtils;

import java.util.List;

public class SearchAudioAdpter3 extends BaseAdapter {

    /**
     * Held by reference, not copied, so getCount and getView always read the list's current
     * contents.
     */
    List<SearchCourseBean> data ;
    public SearchAudioAdpter3(List<SearchCourseBean> data){
        this.data = data ;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }


    /**
     * Both values must stay within 0 to getViewTypeCount() - 1, because ListView uses them as
     * indexes into its recycle bins.
     */
    private final int TYPE_1 = 0 ; //展示大条目
    private final int TYPE_2 = 1 ; //展示小条目
    //基本原理，你有多少种类型，那么久创建多少个Holder即可
    //多个条目间来回滑动
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView only passes back a convertView that came from the same view type, so getBig
        // and getSmall each receive a view whose tag holds their own holder class, or null.
        View view = convertView ;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_1: //展示大条目
                view = getBig(position,view, parent);
                break;
            case TYPE_2: //展示小条目
                view = getSmall(position,view, parent);
                break;
        }
        return view;
    }
    /**
     * Builds the compact audio row. It inflates the layout once per recycled view, then resets
     * every state a reused row might still carry before it applies the playing highlight.
     */
    private View getSmall(int position, View convertView, ViewGroup parent) {
        View view;
        SearchCourseBean searchAudioBean = data.get(position);
        ViewHolder2 holder;
        if(convertView == null){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_tuijian_yinping, null);
            holder = new ViewHolder2(view);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder2) view.getTag() ;
        }
        // The ID is turned into a string so it can be compared with the "ID" field of the playing
        // entry, which is read with optString.
        String classID = searchAudioBean.getID()+"";
        String name = searchAudioBean.getClassName();
        int totalTime = searchAudioBean.getPlayTime();
        //是否是最新的教程，1是新教程
        int isNew = searchAudioBean.getIsNew();
        if(isNew == 1){
            holder.image_new.setVisibility(View.VISIBLE);
        }else{
            holder.image_new.setVisibility(View.GONE);
        }
        // These defaults (title disabled, idle icon, icon hidden) must be set before the highlight
        // check; otherwise a recycled row would keep the highlight of the position it showed
        // before.
        holder.tv_music_title.setEnabled(false);
        holder.image_music.setImageResource(R.mipmap.bofanganniu);
        holder.image_music.setVisibility(View.GONE);
        //正在播放的条目高亮显示
        if(MusicReciver.musicList.size()>MusicReciver.position && MusicReciver.isStart){
            // The size check on the line above keeps the get in range. A row counts as playing
            // only when both its ID and its class name match the current track. In that case the
            // playing icon is shown and the new badge is hidden, even for a new course.
            if(classID.equals(MusicReciver.musicList.get(MusicReciver.position).optString("ID")) && name.equals(MusicReciver.className)){
                holder.tv_music_title.setEnabled(true);
                holder.image_music.setImageResource(R.mipmap.bofangzhongicon);
                holder.image_music.setVisibility(View.VISIBLE);
                holder.image_new.setVisibility(View.GONE);
            }
        }

        // The group date label stays visible but is blanked two lines below.
        holder.tv_groupdate.setVisibility(View.VISIBLE);
        holder.tv_music_time.setSelected(true);
        holder.tv_music_title.setText(name);
        holder.tv_music_time.setText("时长"+ TimesUtils.getTime(totalTime));
        holder.tv_groupdate.setText("");
        return view;

    }


    /**
     * Fills the large course card. The title's first-line indent depends on icon widths that are
     * only known after layout, so it is set from a pre-draw listener rather than directly.
     */
    private View getBig(int position, View convertView, ViewGroup parent) {
        final SearchCourseBean searchCourseBean = data.get(position);
        View view;
        final ViewHolder1 holder;
        if(convertView == null){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_video, null);
            holder = new ViewHolder1(view);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder1) view.getTag() ;
        }
        holder.iv_left.setBackgroundResource(R.mipmap.yinpin);
        holder.title.setText(""+searchCourseBean.getClassName());
        // The listener runs before the next draw, when widths have been measured. For example, a
        // 40px new badge and a 30px left icon give a 40+30+20 = 90px indent on the first line
        // only, because the second span argument is 0. Returning false cancels that draw pass so
        // the title is drawn again with the span.
        holder.title.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                SpannableString spanString = new SpannableString(searchCourseBean.getClassName());
                // This reads the badge visibility that is set further down in getBig, because the
                // listener only runs at pre-draw, after getBig has returned.
                if(holder.image_new.getVisibility() == View.VISIBLE){
                    int leftMargin = (holder.image_new.getWidth()+holder.iv_left.getWidth()+20);
                    LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(leftMargin,0);
                    spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.title.setText(spanString);
                    holder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                }else{
                    int leftMargin = (holder.iv_left.getWidth()+20);
                    LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(leftMargin,0);
                    spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.title.setText(spanString);
                    holder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return false;
            }
        });

        holder.describ.setText(searchCourseBean.getClassRecommend());
        holder.num.setText(searchCourseBean.getStudyNum()+"人");
        GlideDownLoadImage.getInstance().loadImage(parent.getContext(), searchCourseBean.getClassCoverPic(), holder.iv_pic);
        Integer isNew = searchCourseBean.getIsNew();
        // The badge is shown only for the value 1. Any other value hides it, which also clears a
        // badge left over from a recycled card.
        if(searchCourseBean.getIsNew() == 1 && isNew!=null){
            holder.image_new.setVisibility(View.VISIBLE);
        }else{
            holder.image_new.setVisibility(View.GONE);
        }


        // Tag 3 shows the VIP icon and tag 1 the other badge. Any other tag clears the background
        // so a reused card drops an earlier icon.
        if(searchCourseBean.getClassTag()==3){
            holder.iv_right.setBackgroundResource(R.mipmap.vip_icon);
        }else if(searchCourseBean.getClassTag()==1){
            holder.iv_right.setBackgroundResource(R.mipmap.jingpin_icon);
        }else{
            holder.iv_right.setBackground(null);
        }
        // Tag 3 shows the member text with the struck-through original price. Otherwise the card
        // shows free text, or a sell price with a trailing slash next to the struck-through class
        // price when the two prices differ, or only the sell price. Example: class price 1999 and
        // sell price 999 give "9云币/" and a struck "19云币", since integer division drops the
        // remainder.
        if(searchCourseBean.getClassTag()==3){
            holder.tv_sell_price.setText("会员免费");
            holder.tv_yuanjia.setVisibility(View.VISIBLE);
            holder.tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_yuanjia.setText(searchCourseBean.getClassPrice()/100+"云币");
        }else{
            if(searchCourseBean.getIsFree()){
                holder.tv_sell_price.setText("免费");
                holder.tv_yuanjia.setVisibility(View.GONE);
            }else{
                if(searchCourseBean.getClassPrice()!=searchCourseBean.getSellPrice()){
                    holder.tv_yuanjia.setVisibility(View.VISIBLE);
                    holder.tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tv_yuanjia.setText(searchCourseBean.getClassPrice()/100+"云币");
                    holder.tv_sell_price.setText(searchCourseBean.getSellPrice()/100+"云币/");
                }else{
                    holder.tv_yuanjia.setVisibility(View.GONE);
                    holder.tv_sell_price.setText(searchCourseBean.getSellPrice()/100+"云币");
                }
            }
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        SearchCourseBean searchCourseBean = data.get(position);
        if(searchCourseBean.getClassFormat()==2){
            //大
            return  TYPE_1 ;
        }else{
            //小
            return TYPE_2;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values that getItemViewType can return.
        return 2;
    }
    /**
     * Caches the compact row's views in the view tag so that reused rows skip findViewById.
     */
    public class ViewHolder2{

        private TextView tv_music_title,tv_music_time,tv_groupdate;
        private ImageView image_music,image_new;
        public ViewHolder2(View v){
            image_music = (ImageView) v.findViewById(R.id.image_music);
            image_new = (ImageView) v.findViewById(R.id.image_new);
            tv_music_title = (TextView) v.findViewById(R.id.tv_music_title);
            tv_music_time = (TextView) v.findViewById(R.id.tv_music_time);
            tv_groupdate = (TextView) v.findViewById(R.id.tv_groupdate);

        }
    }

    /**
     * Caches the large card's views in the view tag. The price fields are declared below the
     * constructor but are assigned inside it.
     */
    public class ViewHolder1 {

        private ImageView iv_left,iv_right,iv_pic;
        private ImageView image_new;
        private TextView title,describ,num;
        TextView tvCoursedescwap;

        public ViewHolder1(View v) {
            iv_left = (ImageView) v.findViewById(R.id.iv_left);
            iv_pic= (ImageView) v.findViewById(R.id.iv_pic);
            iv_right = (ImageView) v.findViewById(R.id.iv_right);
            image_new = (ImageView) v.findViewById(R.id.image_new);
            title = (TextView) v.findViewById(R.id.title);
            describ = (TextView) v.findViewById(R.id.describ);
            num = (TextView) v.findViewById(R.id.num);
            tv_sell_price = (TextView) v.findViewById(R.id.tv_sell_price);
            tv_yuanjia = (TextView) v.findViewById(R.id.tv_yuanjia);
        }


        private TextView tv_sell_price,tv_yuanjia;

    }
}
