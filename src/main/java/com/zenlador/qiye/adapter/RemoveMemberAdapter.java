/*
 * Lists group members with avatar, display name and number, plus a checkbox shown only while
 * istrue is set. Checked rows live in the static state map keyed by position; getView restores
 * each checkbox from it, and remove deletes a member and renumbers the map so marks stay on the
 * same members.
 */
package com.zenlador.qiye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.bean.QunChengYuanBean;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RemoveMemberAdapter extends BaseAdapter {

	private Context mContext;
	private List<QunChengYuanBean> mList;
	private LayoutInflater mInflater;
	private HashMap<String,Integer> alphaIndexer;
	private String[] sections;
	DownLoadImage downLoadImage = new DownLoadImage(mContext);
	
	public RemoveMemberAdapter(Context mContext, List<QunChengYuanBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
		// alphaIndexer is not filled here, so sections ends up as an empty sorted array; the first
		// array sized to the list is replaced by it.
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[mList.size()];
		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
	}

	/**
	 * Selection mode flag; getView shows the checkboxes only while it is true, so callers must
	 * refresh the list after changing it.
	 */
	boolean istrue = false;
	public boolean getisIstrue() {
		return istrue;
	}
	public void setIstrue(boolean b) {
		this.istrue = b;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Renumbers checked positions after the removed row: keys below stay, the removed key is
	 * dropped, keys above shift down by one. E.g. checked {1, 3, 4} with remove(3) becomes {1, 3}.
	 * No notifyDataSetChanged is sent.
	 */
	public void remove(int position) {
		mList.remove(position);
		HashMap<Integer, Boolean> shifted = new HashMap<Integer, Boolean>();
		for (Integer key : state.keySet()) {
			if (key < position) {
				shifted.put(key, state.get(key));
			} else if (key > position) {
				shifted.put(key - 1, state.get(key));
			}
		}
		state.clear();
		state.putAll(shifted);
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.qiye_qunchengyuan_list, null);

			holder = new ViewHolder();
			holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.iv_select = (CheckBox) convertView.findViewById(R.id.iv_select);
			holder.quickContactBadge = (ImageView) convertView.findViewById(R.id.qcb);
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.name1 = (TextView) convertView.findViewById(R.id.name1);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(istrue) {
			holder.iv_select.setVisibility(View.VISIBLE);
		} else{
			holder.iv_select.setVisibility(View.GONE);
		}
		QunChengYuanBean contact = mList.get(position);
		//昵称
		String name2 = contact.getNickName();
		//姓名
		String name1 = contact.getRealName();
		String Mobile = contact.getMobile();
		String HeadImg = contact.getHeadImg();
		// Spaces are stripped before use. A null name, nickname or mobile stays null.
		String RealName = name1 == null ? null : name1.replaceAll(" ", "");
		String NickName = name2 == null ? null : name2.replaceAll(" ", "");
		String num = Mobile == null ? null : Mobile.replaceAll(" ", "");
		if (HeadImg == null || HeadImg.equals("null")) {
			BitmapUtils bitmapUtils = new BitmapUtils(mContext);
			bitmapUtils.display(holder.quickContactBadge, ConstantValue.USER_HEARD + "/HeadImg/HeadSculpture.png");
		}else {
			BitmapUtils bitmapUtils = new BitmapUtils(mContext);
			bitmapUtils.display(holder.quickContactBadge, ConstantValue.USER_HEARD + HeadImg);
		}
		// The display name falls back from real name to nickname to mobile, with the text "null"
		// treated as missing; e.g. no real name and nickname Amy shows Amy. The number line always
		// shows the mobile.
		if (RealName == null || RealName.equals("null")) {
			if (NickName ==null || NickName.equals("null")) {
				holder.name1.setText(""+num);
			}else {
				holder.name1.setText(""+NickName);
			}
		}else {
			holder.name1.setText(""+RealName);
		}

		holder.number.setText(num);
		//用来监听CheckBox选中事件，并用HashMap记录
		final int p = position ;
		// Replaced before setChecked below so the programmatic check updates this row's key, not
		// the key of the row the recycled view showed before.
		holder.iv_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					state.put(p, isChecked);
				}else{
					state.remove(p);
				}
			}
		});
		// A row is checked exactly when its position is a key in state.
		holder.iv_select.setChecked((state.get(position) == null ? false:true));

		return convertView;

	}


	private static class ViewHolder {

		private RelativeLayout rl_item;
		TextView alpha;
		ImageView quickContactBadge;
		TextView name1;
		TextView number;
		CheckBox iv_select;
	}
	/**
	 * Static, so shared by all instances and kept across adapter rebuilds; remove keeps its keys
	 * aligned with mList.
	 */
	public static HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
}
