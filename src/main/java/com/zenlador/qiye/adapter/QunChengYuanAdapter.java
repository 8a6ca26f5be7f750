/*
 * Binds group members to cells that each show only the member's avatar, loaded with xUtils
 * BitmapUtils from ConstantValue.USER_HEARD followed by the member's image path.
 */
package com.zenlador.qiye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.bean.QunChengYuanBean;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.util.List;

public class QunChengYuanAdapter extends BaseAdapter {

	private Context mContext;
	private List<QunChengYuanBean> list;
	DownLoadImage downLoadImage;
	LayoutInflater inflater;

	public QunChengYuanAdapter(Context mContext, List<QunChengYuanBean> list) {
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
		ViewHolder holder ;
		// Inflates only for new views and caches the ImageView in the view's tag, so recycled
		// views skip findViewById.
		if (convertView == null) {
			// 优化
			convertView = inflater.inflate(R.layout.qiye_qunchengyuan_item, null);
			holder = new ViewHolder();
			holder.qcb = (ImageView) convertView.findViewById(R.id.qcb);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		QunChengYuanBean contact = list.get(position);
		String RealName = contact.getRealName();
		String NickName = contact.getNickName();
		String HeadImg = contact.getHeadImg();
		// A missing path arrives either as null or as the literal text "null"; both fall back to
		// the default head image under USER_HEARD. A new BitmapUtils is built on every bind.
		if (HeadImg == null || HeadImg.equals("null")) {
			BitmapUtils bitmapUtils = new BitmapUtils(mContext);
			bitmapUtils.display(holder.qcb, ConstantValue.USER_HEARD + "/HeadImg/HeadSculpture.png");
		}else {
			BitmapUtils bitmapUtils = new BitmapUtils(mContext);
			bitmapUtils.display(holder.qcb, ConstantValue.USER_HEARD + HeadImg);
		}
		return convertView;

	}
	private class ViewHolder {
		private ImageView qcb;
	}
}
