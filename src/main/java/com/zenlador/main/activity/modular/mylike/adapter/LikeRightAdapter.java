/*
 * Binds the right-hand list of a ListView, one row per DictionarysBeanX, with a title from its
 * description above a nested three-column grid of its DictionarysBean tags. getItemView reuses the
 * row's MyViewHolder, resets the grid's layout manager, pads the tag list to fill the last grid
 * row, and sets a new LikeRightInfoRecycleAdapter whose taps go out through
 * onItemClickDataListener. After a tap the outer list is rebound so that selection changes show.
 */
package com.zenlador.main.activity.modular.mylike.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.classification.model.DictionarysBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBeanX;

import java.util.List;

public class LikeRightAdapter extends BaseAdapterHelper<DictionarysBeanX> {
	
	
	/**
	 * 网格列数
	 */
	private int gridViewNum = 3;
	
	/**
	 * 点击事件接口
	 */
	private onItemClickDataListener onItemClickListener;
	
	/**
	 * 是否能点击
	 */
	private boolean isClickAble;

	public LikeRightAdapter(Context conetxt, List<DictionarysBeanX> lsit) {
		super(conetxt, lsit);
	}

	@Override
	public View getItemView(int realPosition, View convertView, ViewGroup parent, List<DictionarysBeanX> mList,
			LayoutInflater mLayoutInflater) {
		MyViewHolder mViewHolder;
		// A holder is inflated and cached only when no recycled view is offered; a reused view
		// already carries its holder in the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.class_right_adapter_item, parent, false);
			mViewHolder = new MyViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (MyViewHolder) convertView.getTag();
		}
		 
		// The grid's layout manager is reset on every bind, since the reused view may have shown
		// another group.
		setRecyclerViewparams(mViewHolder);
		
		List<DictionarysBean> rightInfoBeanList = getList(realPosition , mList);
		
		LikeRightInfoRecycleAdapter mInfoRecycleAdapter = new LikeRightInfoRecycleAdapter(context, rightInfoBeanList);
		
		mViewHolder.mRecyclerViewInfo.setAdapter(mInfoRecycleAdapter);
		
		setRecyclerListtener(mList, rightInfoBeanList ,mInfoRecycleAdapter);
		
		mViewHolder.mTextViewTitle.setText(mList.get(realPosition).getDescription());
		return convertView;
	}

	/**
	 * 设置列表监听事件
	 */
	private void setRecyclerListtener(final List<DictionarysBeanX> mList , final List<DictionarysBean> rightInfoBeanList, LikeRightInfoRecycleAdapter mInfoRecycleAdapter) {
		mInfoRecycleAdapter.setOnItemClickListener(new LikeRightInfoRecycleAdapter.onItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Both the index and the bean come from the padded list, so a tap on a padding
				// cell also reaches the listener, with a bean whose null flag is set.
				setItemDataState(position  ,0, rightInfoBeanList.get(position) ,true ,false);
			}

			/**
			 * 设置条目点击事件的状态数据
			 */
			private void setItemDataState(int possit ,int parentPossit, DictionarysBean dictionarysBean ,boolean tag,boolean isParent) {
				//回调选中事件
				onItemClickListener.onItemClickData(dictionarysBean, possit);
				// Rebinding all rows builds fresh inner adapters, and these re-read each bean's
				// check flag.
				notifyDataSetChanged();
			}
			
		});
	}
	
	class MyViewHolder {
		private TextView mTextViewTitle;
		private RecyclerView mRecyclerViewInfo;

		public MyViewHolder(View view) {
			mTextViewTitle = (TextView) view.findViewById(R.id.textview_title);
			mRecyclerViewInfo = (RecyclerView) view.findViewById(R.id.recycler_info);
		}
	}
	
	
	/**
	 * 设置RecyclerView参数
	 * @param mViewHolder
	 */
	private void setRecyclerViewparams(MyViewHolder mViewHolder) {
		//如果您知道适配器内容的更改不会更改层次结构中的View的布局大小，则可以改变RecyclerView的大小。
        //设置recyclerView不变化布局大小 可以提升性能
		mViewHolder.mRecyclerViewInfo.setHasFixedSize(true);
        mViewHolder.mRecyclerViewInfo.setLayoutManager(new GridLayoutManager(context, gridViewNum));
	}

	
	/**
	 * 获取数据集合
	 * @param position
	 * @param list
	 * @return
	 */
	private List<DictionarysBean> getList(int position, List<DictionarysBeanX> list) {
		// Appends placeholder beans (empty description, unchecked, marked null) to the list
		// returned by getDictionarys until its size is a multiple of gridViewNum, so the last grid
		// row is full. With 4 tags, 4 % 3 = 1 and 3 - 1 = 2 placeholders are added, giving 6. A
		// later bind of the same row sees 6 % 3 = 0 and adds none. A null list is returned as
		// null.
		DictionarysBeanX dictionarysBeanX = list.get(position);
		List<DictionarysBean> mDictionarysBeanX = dictionarysBeanX.getDictionarys();
		/**
		 * 检测数据的集合大小，添加对应相应的填充
		 */
		if(mDictionarysBeanX != null) {
			int listSize = mDictionarysBeanX.size();
			if(listSize % gridViewNum != 0) {
				int mm = gridViewNum - listSize % gridViewNum;//差几个数据量
				for(int j = 0 ;j < mm ; j++) {
					DictionarysBean mm1 = new DictionarysBean();
					mm1.setDescription("");
					mm1.setCheck(false);
					mm1.setNull(true);
					mDictionarysBeanX.add(mm1);
				}
			}
		}
		return mDictionarysBeanX;
	}
	
	
	/**
	 * Must be set before any grid cell is tapped, since the click path calls it directly.
	 */
	public void setOnItemClickDataListener(onItemClickDataListener onItemClickDataListener) {
		this.onItemClickListener = onItemClickDataListener;
	}
	
	public interface onItemClickDataListener {
		void onItemClickData(DictionarysBean d ,int index );
	}


	public boolean isClickAble() {
		return isClickAble;
	}


	public void setClickAble(boolean isClickAble) {
		this.isClickAble = isClickAble;
	}

	
}
