/*
 * Feeds a ListView with department members, one BunMenChengYuanBean per row, each showing avatar,
 * name, number and a checkbox. A department header appears above the first row of each run of
 * equal department names. Checked rows are recorded in the static state map keyed by row position,
 * and getView reads that map back whenever a row is bound or recycled. getPositionForSection and
 * getSectionForPosition map between rows and letter codes, and updateListView swaps in a new list
 * and redraws.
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
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.qiye.bean.BunMenBean;
import com.zenlador.qiye.bean.BunMenChengYuanBean;
import com.zenlador.qiye.utils.CharacterParser;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class OrganizationListAdapter extends BaseAdapter {

	private Context mContext;
	private List<BunMenChengYuanBean> list;
	DownLoadImage downLoadImage;
	private LayoutInflater inflater;
	/**
	 * Holds checked rows by position. Only true entries exist because unchecking removes the key.
	 * Being static, it is shared by every instance and outlives any one adapter.
	 */
	public static HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	private CharacterParser characterParser;
	private List<BunMenBean> mBunMenList;

	public OrganizationListAdapter(Context mContext, List<BunMenChengYuanBean> list) {
		super();
		characterParser = CharacterParser.getInstance();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.downLoadImage = new DownLoadImage(mContext);
		this.list = list;
	}
	
	/**
	 * Returns the UTF-16 code of the first character of the raw user name, e.g. a name starting
	 * with 'L' gives 76; an empty name throws.
	 */
	public int getSectionForPosition(int position) {
		BunMenChengYuanBean li = list.get(position);
		String s = li.getUserName();
		return s.charAt(0);
	}
	/**
	 * Scans rows in order and returns the first whose name, converted by
	 * characterParser.getSelling and upper-cased, begins with the given character code. For 76
	 * ('L') that is the first such row; -1 when none matches.
	 */
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = characterParser.getSelling(list.get(i).getUserName());
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}
	/**
	 * 
	 *            刷新数据
	 * 
	 */
	public void updateListView(List<BunMenChengYuanBean> list) {
		this.list = list;
		notifyDataSetChanged();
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

	/**
	 * Removes the row without calling notifyDataSetChanged, so the list redraws only when the
	 * caller triggers it.
	 */
	public void remove(int position) {
		list.remove(position);
	}

	private static class ViewHolder {
		private TextView tv_bumen ;
		private ImageView iv_qcb ;
		private TextView tv_name ;
		private TextView tv_name1 ;
		private TextView tv_number ;
		CheckBox iv_zu_select;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.qiye_group_qunchengyuan_item, null);
			holder = new ViewHolder();
			holder.tv_bumen = (TextView) convertView.findViewById(R.id.tv_bumen);
			holder.iv_qcb = (ImageView) convertView.findViewById(R.id.iv_qcb);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.iv_zu_select = (CheckBox) convertView.findViewById(R.id.iv_zu_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BunMenChengYuanBean t = list.get(position);
		String HeadImg = t.getHeadImg();
		String RealName = t.getUserName();
		String Mobile = t.getMobile();
		String RealName_ = RealName.replaceAll(" ", "");
		String num = Mobile.replaceAll(" ", "");
		downLoadImage.DisplayImage(ConstantValue.USER_HEARD + HeadImg, holder.iv_qcb);

		if (RealName_.length() >= 2) {
			holder.tv_name1.setText("" + RealName_);
		} else {
			holder.tv_name1.setText("" + RealName_);
		}
		holder.tv_number.setText("" + num);
		// 用来监听CheckBox选中事件，并用HashMap记录
		holder.iv_zu_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					state.put(position, isChecked);
				} else {
					state.remove(position);
				}
			}
		});
		holder.iv_zu_select.setChecked(state.get(position) == null ? false : true);
		String currentStr = t.getName();
		// Row 0 has no predecessor and is compared with an empty string. With department names
		// Sales, Sales, HR the header shows on rows 0 and 2 and is hidden on row 1.
		String previewStr = (position - 1) >= 0 ? list.get(position - 1).getName() : "";
		if (!previewStr.equals(currentStr)) {
			holder.tv_bumen.setVisibility(View.VISIBLE);
			holder.tv_bumen.setText(currentStr);
		} else {
			holder.tv_bumen.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Returns the first non-blank character upper-cased when it is an ASCII letter, otherwise "#";
	 * null or blank input also gives "#". E.g. " bob" gives "B".
	 */
	private String getAlpha(String str) {
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

}
