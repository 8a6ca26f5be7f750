/*
 * Binds each hot-teacher column row: a column name and icon, a nested vertical RecyclerView of
 * teachers, a "more" link and a "change batch" button. getItemView reuses a MyViewHolder kept in
 * the row's tag, builds a fresh StarHotTeacherAdapter over the row's child list, and wires clicks
 * that open the teacher detail or full-list screens. The change-batch click calls
 * upDataTeacherData, which posts a refresh request and replaces that row's child list with the
 * parsed reply. It then clears the row's update flag and calls notifyDataSetChanged, so the row is
 * bound again with the new teachers.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.model.ColumnClassBean;
import com.zenlador.main.activity.modular.home.model.HotTeacherBean;
import com.zenlador.main.activity.modular.starteacher.activity.BestHotTeacherActivity;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherDetailsActivity;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarHotTeacgerParentAdapter extends BaseAdapterHelper<HotTeacherBean> {

    public StarHotTeacgerParentAdapter(Context context, List<HotTeacherBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, final List<HotTeacherBean> list, LayoutInflater inflater) {
        // A new row view is inflated and its holder stored as the tag; a recycled row view returns
        // the holder made when it was first inflated, so findViewById runs once per row view.
        MyViewHolder mHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.star_hot_teacher_parent_item, parent, false);
            mHolder = new MyViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MyViewHolder) convertView.getTag();
        }
        // The guard checks only that the list is non-empty; position is taken to be in range, as
        // the lines below read list.get(position) without a check.
        if (list.size() > 0) {
            mHolder.mTextViewClassName.setText(list.get(position).getColumnName());
            String columnIcon = list.get(position).getColumnIcon();
            GlideDownLoadImage.getInstance().loadImage(context, columnIcon, mHolder.mImageViewIcon);
        }

        // A new child adapter is built on every bind. Rows whose child list is null or empty get
        // no adapter on the nested list.
        if (list.get(position).getList() != null && list.get(position).getList().size() > 0) {
            final StarHotTeacherAdapter hotAdapter = new StarHotTeacherAdapter(list.get(position).getList(), context);
            mHolder.mListView.setAdapter(hotAdapter);
            hotAdapter.setOnItemClickListener(new StarHotTeacherAdapter.OnItemClickListener<ColumnClassBean>() {
                @Override
                public void onItemClick(View view, ColumnClassBean data, int position) {
                    Intent intent = new Intent(context, StarTeacherDetailsActivity.class);
                    // The tapped teacher is read back from the child adapter by position, and only
                    // its ID goes to the detail screen under the key teacherId.
                    ColumnClassBean teacherBean = hotAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putInt("teacherId", teacherBean.getID());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            mHolder.mListView.setAdapter(null);
        }

        // When the row's update flag is set, the loading layout is shown and the child list is
        // emptied; the flag is cleared again in upDataTeacherData once new data is stored.
        if (list.get(position).isUpData()) {
            mHolder.mRelativeProgress.setVisibility(View.VISIBLE);
            list.get(position).getList().clear();
        } else {
            mHolder.mRelativeProgress.setVisibility(View.GONE);
        }
        mHolder.mRelativeMoreTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BestHotTeacherActivity.class);
                Bundle bundle = new Bundle();
                // Both teacherId and type carry the column ID, and the column name goes as the
                // title.
                bundle.putInt("teacherId", list.get(position).getID());
                bundle.putInt("type", list.get(position).getID());
                bundle.putString("title", list.get(position).getColumnName());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        mHolder.mRelativeUpData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured in the listener so the reply can be written back to the
                // same row.
                upDataTeacherData(list.get(position).getID(), list.get(position).getColumnType(), position, list.get(position).getShowNum());
            }
        });
        return convertView;
    }

    //刷新数据
    private void upDataTeacherData(int columnId, int columnInType, final int position, int num) {
        // The column ID is turned into a string for the URL builder; the show count, column type
        // and the fixed 1 are passed through as they are.
        String firstPageUrl = InterfaceUrl.refreshColumn(num, "" + columnId, columnInType, 1);
        HttpXUtils3Manager.postHttpRequest(firstPageUrl, null, new XUtils3Callback() {
            // Errors and completion are ignored, so after a failed request the row keeps its
            // current list and progress state.
            @Override
            public void onError(int code, String des) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    //解析Json数据
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must be an object whose result field holds a data array; a missing
                    // field throws JSONException, which is printed and leaves the row unchanged.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    JSONArray jsonArray = jsonObject1.getJSONArray("data");
                    String s = jsonArray.toString();
                    Log.i("asdasd", "onSuccess: " + s);
                    List<ColumnClassBean> childList = JSON.parseArray(s, ColumnClassBean.class);
                    // The row is looked up by the captured position when the reply arrives, so
                    // that position must still refer to the same column.
                    HotTeacherBean teacherBean = list.get(position);
                    // The old child list is emptied before the new one takes its place; a null
                    // list is allowed here.
                    if (teacherBean.getList() != null) {
                        teacherBean.getList().clear();
                    }
                    teacherBean.setList(childList);
                    teacherBean.setUpData(false);
                    // Rebinding the rows rebuilds this row's child adapter from the new list and,
                    // with the flag now false, hides its loading layout.
                    notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Only forwards to the base class, which handles the data and the isClear flag.
     */
    @Override
    public void reloadListView(List<HotTeacherBean> data, boolean isClear) {
        super.reloadListView(data, isClear);
    }


    /**
     * Caches one row's views; built once per inflated row in getItemView.
     */
    class MyViewHolder {
        //更多最热老师
        private RelativeLayout mRelativeMoreTeacher;  //更多
        private RecyclerView mListView;     //listView
        private ImageView mImageViewIcon;//分类Icon
        private TextView mTextViewClassName;//分类名称
        private RelativeLayout mRelativeUpData;//换一批
        private RelativeLayout mRelativeProgress;//加载布局

        public MyViewHolder(View view) {
            mRelativeMoreTeacher = (RelativeLayout) view.findViewById(R.id.rl_more_teacher);//更多
            mImageViewIcon = (ImageView) view.findViewById(R.id.iv_totur);//分类Icon
            mTextViewClassName = (TextView) view.findViewById(R.id.tv_class_name);//分类名称
            mListView = (RecyclerView) view.findViewById(R.id.lv_hot_parent_item);
            // The nested list gets its vertical linear layout once, when the holder is built, and
            // is made non-focusable so it does not take focus inside the row.
            mListView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            mListView.setFocusable(false);
            mRelativeUpData = (RelativeLayout) view.findViewById(R.id.rl_updata);//换一批
            mRelativeProgress = (RelativeLayout) view.findViewById(R.id.rl_progressBar);//加载布局
        }
    }
}
