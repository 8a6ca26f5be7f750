/*
 * Adapts a list of RewardSortBean entries into rows of a reward ranking list. getView reuses a
 * recycled row through its ViewHolder tag, then fills in the avatar, the amount and a display
 * name. It marks the first three positions with medal drawables and numbers the rest. Every row is
 * restyled on each call, because a recycled view may carry the styling of another position.
 */
package com.zenlador.qiye.qunzhibo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.qiye.bean.RewardSortBean;
import com.zenlador.utils.CircleImageView;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.util.List;

public class AdapterListViewDaShang extends BaseAdapter {
	private LayoutInflater mInflater;
	DownLoadImage downLoadImage;
	private Context mContext;
	private List<RewardSortBean> list;


	public AdapterListViewDaShang(Context mContext, List<RewardSortBean> list) {
		super();
		downLoadImage = new DownLoadImage(mContext);
		this.mContext = mContext;
		this.list = list;
		this.mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// A new row caches its child views in a ViewHolder stored as the row's tag, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dashang_item_popup_xin,
					parent, false);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		if (list != null) {
			String userHead = list.get(position).getHeadImg();
			// A null head image, the literal text "null" or an empty string falls back to a
			// default avatar path under ConstantValue.USER_HEARD.
			if (userHead == null || userHead.equals("null")
					|| userHead.equals("")) {
				downLoadImage.DisplayImage(ConstantValue.USER_HEARD
						+ "/HeadImg/HeadSculpture.png", mHolder.mImageViewHard);
			} else {
				downLoadImage.DisplayImage(ConstantValue.USER_HEARD + list.get(position)
						.getHeadImg(), mHolder.mImageViewHard);
			}
			String realName = list.get(position).getRealName();
			String nickName = list.get(position).getNickName();
			// The reward amount is divided by 100 before it is shown.
			mHolder.mTextViewMoney.setText("" + list.get(position).getRewardMoney() / 100);
			// A real name is preferred; the nickname is used only when the real name is null or
			// the text "null", and neither is set when both are missing.
			if (realName != null && !realName.equals("null")) {
				mHolder.mTextViewName.setText(realName);
			} else if (nickName != null && !nickName.equals("null")) {
				mHolder.mTextViewName.setText(nickName);
			}
			// Positions 0, 1 and 2 get their own background and medal image and an empty number
			// text.
			if (position==0){
				convertView.setBackgroundResource(R.drawable.first_background);
				mHolder.mImageViewNo.setBackgroundResource(R.drawable.first);
				mHolder.mTextViewNO.setText("");
			}else if (position==1){
				convertView.setBackgroundResource(R.drawable.second_backgrond);
				mHolder.mImageViewNo.setBackgroundResource(R.drawable.second);
				mHolder.mTextViewNO.setText("");
			}else if (position==2){
				convertView.setBackgroundResource(R.drawable.third_backgroiund);
				mHolder.mImageViewNo.setBackgroundResource(R.drawable.third);
				mHolder.mTextViewNO.setText("");
			}else {
				// Other positions clear both backgrounds with resource 0 and show a 1-based rank;
				// for example, position 3 shows "4".
				convertView.setBackgroundResource(0);
				mHolder.mImageViewNo.setBackgroundResource(0);
				mHolder.mTextViewNO.setText((position+1)+"");
			}
		}

		return convertView;
	}

	class ViewHolder {
		private CircleImageView mImageViewHard;
		private TextView mTextViewMoney, mTextViewName,mTextViewNO;
		private ImageView mImageViewNo;
		public ViewHolder(View view) {
			mTextViewNO= (TextView) view.findViewById(R.id.textview_dashang_item_no);
			mImageViewNo = (ImageView) view.findViewById(R.id.imageview_num);
			mImageViewHard = (CircleImageView) view.findViewById(R.id.imageview_dashang_item_hard);
			mTextViewName = (TextView) view.findViewById(R.id.textview_dashang_item_name_xin);
			mTextViewMoney = (TextView) view.findViewById(R.id.textview_dashang_item_money_xin);

		}
	}
}
