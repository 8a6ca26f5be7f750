/*
 * Binds teacher JSON objects to list rows. getView inflates a new row for each position and fills
 * the name, title and a circular head image. It also builds a tag line from the TeacherType array,
 * and a tap opens StarTeacherDetailsActivity with the numeric ID under teacherId.
 */
package com.zenlador.main.activity.csadapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherDetailsActivity;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainItemTeacherAdapter extends BaseAdapter {

    ArrayList<JSONObject> list;

    public MainItemTeacherAdapter(ArrayList<JSONObject> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        // A new row is inflated on every call and convertView is not used, so each row's label
        // visibility and click listener are set fresh.
        View view = View.inflate(context, R.layout.item_teacher_new, null);
        LinearLayout itemClick = (LinearLayout) view.findViewById(R.id.itemClick);
        ImageView imageView = (ImageView) view.findViewById(R.id.teacher_head);
        TextView nameTextView = (TextView) view.findViewById(R.id.teacher_name);
        TextView textView2 = (TextView) view.findViewById(R.id.teacher_des);
        TextView teacherLabel = (TextView) view.findViewById(R.id.teacher_label);


        final JSONObject object = list.get(position);
        //数据赋值
        nameTextView.setText(object.optString("TeacherName"));
        textView2.setText(object.optString("Title"));
        GlideDownLoadImage.getInstance().loadCircleImage(context, object.optString("TeacherPic"), imageView);
        // optJSONArray gives null when the key is missing or is not an array. That case, like an
        // empty array, hides the label with INVISIBLE, which keeps its space in the row, unlike
        // GONE.
        JSONArray jsonArray = object.optJSONArray("TeacherType");
        if (jsonArray != null && jsonArray.length() > 0) {
            // Show at most the first two type names as tags
            String label = "";
            // The loop runs over the whole array but only appends entries 0 and 1; types A, B and
            // C give " #A# #B#".
            for (int i = 0; i < jsonArray.length(); i++) {
                if (i < 2) {
                    label = label + " #" + jsonArray.optJSONObject(i).optString("typename") + "#";
                }
            }
            // trim removes the space in front of the first tag, so " #A# #B#" is shown as "#A#
            // #B#".
            teacherLabel.setText(label.trim());
            teacherLabel.setVisibility(View.VISIBLE);
        } else {
            teacherLabel.setVisibility(View.INVISIBLE);
        }
        itemClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, StarTeacherDetailsActivity.class);
                Bundle bundle = new Bundle();
                // optInt reads ID as an int and gives 0 when it is absent; the detail screen
                // receives it as an int extra, whereas the other two adapters pass string IDs.
                bundle.putInt("teacherId", object.optInt("ID"));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
