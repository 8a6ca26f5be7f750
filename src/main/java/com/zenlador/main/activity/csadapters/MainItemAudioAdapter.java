/*
 * Lists teachers from JSON objects. Each row shows the name, title, a circular photo and up to two
 * type tags. Tapping the row opens StarTeacherDetailsActivity with the teacher's ID. A new view is
 * inflated on every getView call, and convertView is never reused.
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

public class MainItemAudioAdapter extends BaseAdapter {

    ArrayList<JSONObject> list;

    public MainItemAudioAdapter(ArrayList<JSONObject> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers can't get the JSON through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        // Inflating a fresh view per call means nothing carries over from recycled rows.
        View view = View.inflate(context, R.layout.item_audio_new, null);
        LinearLayout itemClick = (LinearLayout) view.findViewById(R.id.itemClick);

        ImageView teacher_header = (ImageView) view.findViewById(R.id.teacher_head);
        TextView teacher_name = (TextView) view.findViewById(R.id.teacher_name);
        TextView teacher_des = (TextView) view.findViewById(R.id.teacher_des);
        TextView teacher_label = (TextView) view.findViewById(R.id.teacher_label);

        final JSONObject json = list.get(position);

        teacher_name.setText(json.optString("TeacherName"));
        teacher_des.setText(json.optString("Title"));
        GlideDownLoadImage.getInstance().loadCircleImage(context, json.optString("TeacherPic"), teacher_header);

        JSONArray tag = json.optJSONArray("TeacherType");



        // Only the first two entries add text. For typenames a, b and c the label becomes "#a#
        // #b#", with trim dropping the leading space.
        if (tag != null && tag.length() > 0) {
            String t = "";
            for (int i = 0; i < tag.length(); i++) {
                if (i < 2) {
                    JSONObject object = tag.optJSONObject(i);
                    String ts = object.optString("typename");
                    t = t + " #" + ts + "#";
                }
            }

            teacher_label.setText(t.trim());
            teacher_label.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the label but keeps its space, so rows without tags keep the same
            // height.
            teacher_label.setVisibility(View.INVISIBLE);
        }



        itemClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StarTeacherDetailsActivity.class);

                Bundle bundle = new Bundle();
                // The ID is sent as an int under "teacherId", and optInt gives 0 if the field is
                // missing or not numeric.
                bundle.putInt("teacherId", json.optInt("ID"));
                intent.putExtras(bundle);

                context.startActivity(intent);
            }
        });

        return view;
    }
}
