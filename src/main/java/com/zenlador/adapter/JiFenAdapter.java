/*
 * Lists point or amount records as rows of name, signed value and time, with the isjifen flag
 * fixed at construction choosing how the value text is read. Rows cache their three text views in
 * a ViewHolder set as the view tag.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlador.bean.JiFenBean;
import com.zenlador.main.activity.R;

import java.text.DecimalFormat;
import java.util.List;

public class JiFenAdapter extends BaseAdapter
{
	Context context;
	List<JiFenBean> list;
	LayoutInflater inflater;
	/**
	 * True reads content as a whole point count; false reads it as hundredths and divides by 100.
	 */
	boolean isjifen;

	public JiFenAdapter(Context context, List<JiFenBean> list, boolean isjifen)
	{
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.isjifen = isjifen;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.jifen_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_jifen_name = (TextView) convertView.findViewById(R.id.tv_jifen_name);
			viewHolder.tv_jifen_content = (TextView) convertView.findViewById(R.id.tv_jifen_content);
			viewHolder.tv_jifen_time = (TextView) convertView.findViewById(R.id.tv_jifen_time);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_jifen_name.setText(list.get(position).getName());
		if (isjifen)
		{
			// Content must parse as an integer here, since Integer.valueOf is not caught. Positive
			// values get a "+", e.g. "20" gives "+20积分"; "-5" and "0" are shown as they are.
			if (Integer.valueOf(list.get(position).getContent()) > 0)
			{
				viewHolder.tv_jifen_content.setText("+" + list.get(position).getContent() + "积分");
			}
			else
			{
				viewHolder.tv_jifen_content.setText(list.get(position).getContent() + "积分");
			}
		}
		else
		{
			try
			{
				DecimalFormat df2 = new DecimalFormat("##0.00");
				// Divided by 100 and shown to two decimals, e.g. "150" gives "+1.50积分" and "-30"
				// gives "-0.30积分".
				String productPrice = df2.format(Double.parseDouble(list.get(position).getContent())/100);
				if (Double.parseDouble(list.get(position).getContent())/100 > 0)
				{
					viewHolder.tv_jifen_content.setText("+" + productPrice + "积分");
				}
				else
				{
					viewHolder.tv_jifen_content.setText(productPrice + "积分");
				}
			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			}

		}
		viewHolder.tv_jifen_time.setText(list.get(position).getTime());
		return convertView;
	}

	private class ViewHolder
	{
		private TextView tv_jifen_name, tv_jifen_content, tv_jifen_time;
	}

}
