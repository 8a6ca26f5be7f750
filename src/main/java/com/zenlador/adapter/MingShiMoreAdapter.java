/*
 * Binds a List<MingShiBean> to item_mingshi_more rows, each showing a downloaded rounded image and
 * the bean's getTechaerName text. getView reuses recycled rows through a ViewHolder kept in the
 * view tag, and also stores that holder in the instance field holder. RequestDingYue posts a
 * request through KeChengHttpUtils, and its response goes to resultsdingyue. That callback shows
 * toasts and changes icons on the shared holder, depending on the type field and the returned
 * code.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.bean.MingShiBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.view.RoundedImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MingShiMoreAdapter extends BaseAdapter {
	List<MingShiBean> list;
	LayoutInflater inflater;
	DownLoadImage downLoadImage;
	/**
	 * An instance field, not a local, so after each getView it holds the holder of the row bound
	 * most recently; resultsdingyue reads this same field.
	 */
	ViewHolder holder;
	Context context;
	String tag1;
	String isSub;
	String isCol;
	String type;

	public MingShiMoreAdapter(Context context, List<MingShiBean> list) {
		this.context = context;
		this.list = list;
		downLoadImage = new DownLoadImage(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than item identity.
		return position;
	}

	/**
	 * A row is inflated only when no recycled view is passed in; otherwise the ViewHolder saved in
	 * its tag is reused.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mingshi_more, null);
			holder = new ViewHolder();
			holder.img_mingshi_more = (RoundedImageView) convertView.findViewById(R.id.img_mingshi_more);
			holder.name = (TextView) convertView.findViewById(R.id.mingshi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When CommonUtils.isNetWorkConnected returns false, no download starts and the moren_new
		// drawable is set as the background instead.
		if (CommonUtils.isNetWorkConnected(context)) {
			// The image URL is ConstantValue.USER_HEARD with the bean's getDrumbeatingImage value
			// appended.
			downLoadImage.DisplayImage( ConstantValue.USER_HEARD + list.get(position).getDrumbeatingImage(), holder.img_mingshi_more);
		} else {
			holder.img_mingshi_more.setBackgroundResource(R.drawable.moren_new);
		}
		holder.name.setText(list.get(position).getTechaerName());
		return convertView;
	}

	private class ViewHolder {
		private ImageView dingyue_icon;
		private TextView name;
		private RoundedImageView img_mingshi_more;
		private LinearLayout ll_dingyue;
		private LinearLayout ll_shoucang;
		private TextView ji;
		private ImageView shoucang_icon;

	}

	/**
	 * Sends the userid read from ExampleApplication.MySharedPreferences, plus productid and type,
	 * as query parameters, and routes the response to resultsdingyue.
	 */
	private void RequestDingYue(String id, String type) {
		new KeChengHttpUtils(context, HttpUrls.myUrl + "api/UserCenter/AddFavorites?"
						+ "userid=" + ExampleApplication.MySharedPreferences.readUSER_ID() + "&productid=" + id + "&type=" + type, resultsdingyue, "")
				.postZsyHttp(null);
	}

	/**
	 * Expects a JSON body with a string "code"; each branch pairs the type field ("4" or "3") with
	 * code "1" or "0", and any other pair does nothing.
	 */
	Results resultsdingyue = new Results() {

		@Override
		public void Successful(String succ) {
			String code;
			try {
				JSONObject jsonObject2 = new JSONObject(succ);
				code = jsonObject2.getString("code");
				// & does not short-circuit, so both equals calls run every time.
				if (type.equals("4")&code.equals("1")) {
					Toast.makeText(context, "订阅成功", Toast.LENGTH_SHORT).show();
				} else if (type.equals("4")&code.equals("0")) {
					holder.dingyue_icon.setBackgroundResource(R.drawable.tab_dingyue_default);
					Toast.makeText(context, "取消订阅", Toast.LENGTH_SHORT).show();
				} else if (type.equals("3")&code.equals("0")) {
					Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
					holder.shoucang_icon.setBackgroundResource(R.drawable.tab_collect_default);
				} else if (type.equals("3")&code.equals("1")) {
					holder.shoucang_icon.setBackgroundResource(R.drawable.tab_collect_selected);
					Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Failures are ignored, and the user gets no feedback.
		@Override
		public void Error(String error) {
		}

	};

}
