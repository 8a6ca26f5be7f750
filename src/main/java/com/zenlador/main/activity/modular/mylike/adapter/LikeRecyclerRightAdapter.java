/*
 * Binds the right-hand section list of a RecyclerView, where each row shows a
 * ClassificationLeftBean's description as a title above a nested three-column grid of
 * DictionarysBean tags. For each row, HelperBindData flattens the bean's nested groups into one
 * list, gives it to a new LikeRightInfoRecycleAdapter and wires that adapter's click callback. A
 * tap on a tag sends the tag bean and its index in the flattened list to the listener set through
 * setOnItemClickDataListener, and then the whole outer list is rebound.
 */
package com.zenlador.main.activity.modular.mylike.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.classification.model.ClassificationLeftBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBeanX;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LikeRecyclerRightAdapter extends HelperRecyclerViewAdapter<ClassificationLeftBean> {
	
	/**
	 * Column count used by every nested grid.
	 */
	private int gridViewNum = 3;
	
	private onItemClickDataListener onItemClickListener;
	
	private boolean isClickAble;

	public LikeRecyclerRightAdapter(List<ClassificationLeftBean> lsit, Context conetxt) {
		super(lsit, conetxt, R.layout.class_right_adapter_item);
	}
	
	@Override
	protected void HelperBindData(HelperRecyclerViewHolder viewHolder, int position, ClassificationLeftBean itemData) {
		
		TextView mTextViewTitle = viewHolder.getView(R.id.textview_title);
		
		RecyclerView mRecyclerViewInfo = viewHolder.getView(R.id.recycler_info);
		
		// The layout manager and the inner adapter are replaced on every bind, because the row
		// view may be recycled from another position.
		setRecyclerViewparams(mRecyclerViewInfo);
		
		List<DictionarysBean> rightInfoBeanList = getList(position, mList);
		
		LikeRightInfoRecycleAdapter mInfoRecycleAdapter = new LikeRightInfoRecycleAdapter(mContext, rightInfoBeanList);
		
		mRecyclerViewInfo.setAdapter(mInfoRecycleAdapter);
		
		setRecyclerListtener(mList, rightInfoBeanList ,mInfoRecycleAdapter);
		
		mTextViewTitle.setText(mList.get(position).getDescription());
		
	}

	/**
	 * 设置列表监听事件
	 */
	private void setRecyclerListtener(final List<ClassificationLeftBean> list , final List<DictionarysBean> rightInfoBeanList, LikeRightInfoRecycleAdapter mInfoRecycleAdapter) {
		mInfoRecycleAdapter.setOnItemClickListener(new LikeRightInfoRecycleAdapter.onItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// position is the index within this row's flattened list, so get(position) returns
				// the exact bean that was tapped.
				setItemDataState(position  ,0, rightInfoBeanList.get(position) ,true ,false);
			}

			/**
			 * 设置条目点击事件的状态数据
			 */
			private void setItemDataState(int possit ,int parentPossit, DictionarysBean dictionarysBean ,boolean tag,boolean isParent) {
				//回调选中事件
				onItemClickListener.onItemClickData(dictionarysBean, possit);
				// Rebinding every row recreates each nested adapter, so any change the listener
				// made to the beans' check flags gets redrawn.
				notifyDataSetChanged();
			}
			
		});
	}
	
	/**
	 * 设置RecyclerView参数
	 * @param mRecyclerViewInfo
	 */
	private void setRecyclerViewparams(RecyclerView mRecyclerViewInfo ) {
		//如果您知道适配器内容的更改不会更改层次结构中的View的布局大小，则可以改变RecyclerView的大小。
        //设置recyclerView不变化布局大小 可以提升性能
		mRecyclerViewInfo.setHasFixedSize(true);
        mRecyclerViewInfo.setLayoutManager(new GridLayoutManager(mContext, gridViewNum));
	}

	/**
	 * 获取数据集合
	 * @param position
	 * @param list
	 * @return
	 */
	private List<DictionarysBean> getList(int position, List<ClassificationLeftBean> list) {
		// Concatenates the tags of every group under the row in group order; for example, groups
		// holding 2 and 3 tags give a 5-element list. A null group list yields an empty list, so
		// that row's grid shows nothing.
		List<DictionarysBean> mDictionarysBeanX = new ArrayList<DictionarysBean>();
		List<DictionarysBeanX> dictionarysList =  list.get(position).getDictionarys();
		if(dictionarysList != null) {
			for(int i = 0 ;i < dictionarysList.size() ; i++) {
				mDictionarysBeanX.addAll(dictionarysList.get(i).getDictionarys());
			}
		}
		return mDictionarysBeanX;
	}
	
	
	/**
	 * Must be set before any tag is tapped, since the click path calls it directly.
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
