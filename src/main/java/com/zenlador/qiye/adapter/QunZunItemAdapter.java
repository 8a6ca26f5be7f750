/*
 * Lists groups, one QunZunBean per row, with a round logo and the group name. On each bind it
 * checks network state: when connected it loads the logo through BitmapUtils from USER_HEARD plus
 * the bean's logo path, otherwise it sets the bundled moren_new drawable as the view's background.
 * Views are inflated once and reused through a ViewHolder kept in the tag.
 */
package com.zenlador.qiye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.bean.QunZunBean;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.view.RoundImageView;

import java.util.List;

public class QunZunItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<QunZunBean> list;
	DownLoadImage downLoadImage;
	LayoutInflater inflater;

	public QunZunItemAdapter(Context mContext, List<QunZunBean> list) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
		this.downLoadImage = new DownLoadImage(mContext);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.qiye_qunzu, null);
			holder = new ViewHolder();
			holder.iv_qunzu_tubiao = (RoundImageView) convertView.findViewById(R.id.iv_qunzu_tubiao);
			holder.tv_qunzu_name = (TextView) convertView.findViewById(R.id.tv_qunzu_name);
			holder.tv_qunzu_time = (TextView) convertView.findViewById(R.id.tv_qunzu_time);
			holder.tv_qunzu_xiaoxi = (TextView) convertView.findViewById(R.id.tv_qunzu_xiaoxi);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Checked on every bind rather than once, so each row follows the connection state at the
		// moment it is drawn.
		boolean NetWorkConnected = CommonUtils.isNetWorkConnected(mContext);
		if (NetWorkConnected) {
			BitmapUtils bitmapUtils = new BitmapUtils(mContext);
			bitmapUtils.display(holder.iv_qunzu_tubiao, ConstantValue.USER_HEARD + list.get(position).getLogo());
		}else {
			// Uses a local drawable so no image request is made while offline.
			holder.iv_qunzu_tubiao.setBackgroundResource(R.drawable.moren_new);
		}
		holder.tv_qunzu_name.setText(list.get(position).getName());

		return convertView;
	}

	private class ViewHolder {
		private RoundImageView iv_qunzu_tubiao;
		private TextView tv_qunzu_name;
		private TextView tv_qunzu_time;
		private TextView tv_qunzu_xiaoxi;
	}
}
