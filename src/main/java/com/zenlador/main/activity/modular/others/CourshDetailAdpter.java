/*
 * List adapter for SearchCourseBean rows built on CommonAdapter. getHolder supplies an
 * ALbumDetailHolder that inflates item_album_detail. Its refreshView fills the row with format and
 * tag icons, name, recommendation, learner count, study progress and cover image. The direction
 * flag, fixed at construction, swaps the price block for the progress block in every row.
 */
package com.zenlador.main.activity.modular.others;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.CommonAdapter;
import com.zenlador.main.activity.base.MyBaseHolder;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class CourshDetailAdpter extends CommonAdapter<SearchCourseBean> {
    /**
     * When true, refreshView hides the price block and shows the progress block; when false, the
     * layout's own visibility is left untouched.
     */
    private boolean direction;
    public CourshDetailAdpter(List<SearchCourseBean> mList, Context context, boolean direction) {
        super(mList, context);
        this.direction = direction;
    }

    @Override
    public MyBaseHolder<SearchCourseBean> getHolder() {
        // Returns a fresh holder on each call; the holder inflates its own row view in initView.
        return new ALbumDetailHolder(getContext());
    }

    public class ALbumDetailHolder extends MyBaseHolder<SearchCourseBean>{
        public ALbumDetailHolder(Context context) {
            super(context);
        }

        @Override
        public View initView() {
            return View.inflate(getContext(), R.layout.item_album_detail, null);
        }

        @Override
        public void refreshView(SearchCourseBean detailBaena) {
            // A null bean leaves the row's views exactly as they were.
            if (detailBaena!=null) {
                // Because direction never changes after construction, every row receives the same
                // visibility settings.
                if (direction) {
                    LinearLayout layout = (LinearLayout)getRootView().findViewById(R.id.ll_all_moneny);
                    layout.setVisibility(View.GONE);
                    getRootView().findViewById(R.id.ll_process).setVisibility(View.VISIBLE);
                    ProgressBar progress =(ProgressBar) getRootView().findViewById(R.id.progress_course);
                    progress.setVisibility(View.VISIBLE);
                }
                // Format 1 and format 2 each get their own icon; any other value clears the
                // background so the row shows no stale icon.
                if (detailBaena.getClassFormat() == 1) {
                    ((ImageView)getRootView().findViewById(R.id.iv_left)).setBackground(context.getResources().getDrawable(R.mipmap.shipin_icon));
                } else if (detailBaena.getClassFormat() == 2) {
                    ((ImageView)getRootView().findViewById(R.id.iv_left)).setBackground(context.getResources().getDrawable(R.mipmap.yinpin_icon));
                } else {
                    ((ImageView)getRootView().findViewById(R.id.iv_left)).setBackground(null);
                }

                // Tag 1 and tag 3 each get their own icon; any other value, including 2, clears
                // it.
                if (detailBaena.getClassTag() == 1) {
                    ((ImageView)getRootView().findViewById(R.id.iv_right)).setBackground(context.getResources().getDrawable(R.mipmap.jingpin_icon));
                } else if (detailBaena.getClassTag() == 3) {
                    ((ImageView)getRootView().findViewById(R.id.iv_right)).setBackground(context.getResources().getDrawable(R.mipmap.vip_icon));
                } else {
                    ((ImageView)getRootView().findViewById(R.id.iv_right)).setBackground(null);
                }
            ((TextView)getRootView().findViewById(R.id.tv_name)).setText(""+detailBaena.getClassName());
            ((TextView)getRootView().findViewById(R.id.tv_detial)).setText(""+detailBaena.getClassRecommend());
            ((TextView)getRootView().findViewById(R.id.tv_num)).setText(detailBaena.getStudyNum()+"人");

            // At exactly 100 the text shows completion and setProgress is skipped; any other
            // value, e.g. 40, shows 已学40% and sets the bar to 40.
            if (detailBaena.getStudyNumPer() == 100) {
                ((TextView)getRootView().findViewById(R.id.tv_process)).setText("课程已学完");
            }else {
                ((TextView)getRootView().findViewById(R.id.tv_process)).setText("已学"+detailBaena.getStudyNumPer()+"%");
                ((ProgressBar) getRootView().findViewById(R.id.progress_course)).setProgress(detailBaena.getStudyNumPer());
            }

            // The cover is loaded asynchronously through the shared Glide helper into iv_pic.
            GlideDownLoadImage.getInstance().loadImage(context, detailBaena.getClassCoverPic(),(ImageView) getRootView().findViewById(R.id.iv_pic));

            }
        }
    }
}
