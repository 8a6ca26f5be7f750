/*
 * Shows the downloads of one course that OkDownload has finished, as an expandable list grouped by
 * section or as a flat list, and lets the user play a video or delete several at once. Lifecycle
 * hooks run initView to read the extras and pick the list, then initDataAfter to build rows from
 * the finished tasks and attach the click handlers. The rows, the course's tasks and the
 * selection-mode flags are fields shared by the click, selection and delete paths. Deleting
 * removes the matching tasks, prunes the rows, then broadcasts ACTION_DELETE; receiving
 * ACTION_DELETE_SECTION rebuilds the section groups.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.modular.mine.adapter.DowmLoadCacheListAdapter;
import com.zenlador.main.activity.modular.mine.adapter.DownLoadCacheAdapter;
import com.zenlador.main.activity.modular.mine.download.db.CourseSectionDBGreenDaoManager;
import com.zenlador.main.activity.modular.mine.download.model.CourseSectionDBBean;
import com.zenlador.main.activity.modular.mine.download.model.DownLoadChildBean;
import com.zenlador.main.activity.modular.mine.download.model.OkCacheCourseBean;
import com.zenlador.main.activity.modular.mine.download.model.OkCacheCourseSectionBean;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.widget.dialog.DownLoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyDownloadCachedDetailActivity extends BaseActivity  {

	@ViewInject(R.id.elv_my_download)
	private ExpandableListView mExpListView;
	@ViewInject(R.id.lv_download)
	private ListView mListViewDownLoad;
	@ViewInject(R.id.te_title)
	private TextView mTextViewClassName;
	@ViewInject(R.id.line_bottom)
	private RelativeLayout mLineBottomDelete;
	@ViewInject(R.id.img_delete)
	private TextView mImageViewDelete;
	@ViewInject(R.id.imageview_finish)
	private ImageView mImageViewFinish;
	@ViewInject(R.id.te_selectall)
	private TextView mTextViewAllSelect;
	@ViewInject(R.id.te_delete_ok)
	private TextView mTextViewOkDelete;
	@ViewInject(R.id.img_quanxuan)
	ImageView img_quanxuan;

	private DownLoadCacheAdapter adapter;
	private DowmLoadCacheListAdapter listAdapter;

	private boolean isChapter;   /*判断是否按章节缓存*/

	/*课程或章节id*/
	private String courseId;
	/*课程详情图片的网址*/
	public static String courseImage, details;

	/**
	 * Read from the extras and handed unchanged to the player on every play tap.
	 */
	private int videoType;
	/**
	 * Sent after a confirmed delete; this activity does not listen for it itself.
	 */
	public static final String ACTION_DELETE = "delete";
	public static final String ACTION_DELETE_SECTION = "delete_section";  //删除章节的本地存储
	private String TAG="MyDownloadCached";

	private int childListSize = 0;

	/*判断是否全选和全不选状态*/
	private boolean isAllSelect = false;
	/*所有的已经下载完成的任务*/
	private List<DownloadTask> totalTask = new ArrayList<>();
	/*某一个课程下面的任务*/
	private List<DownloadTask> currentCourseTask = new ArrayList<>();
	/*当前课程下所有下载列表bean*/
	private List<DownLoadChildBean> downLoadList = new ArrayList<>();
	/*专门多章节设置的父列表集合*/
	private List<OkCacheCourseSectionBean> downLoadGroupList=new ArrayList<>();
	/*单课程列表的集合*/
	private List<OkCacheCourseBean> mListViewList=new ArrayList<>();

	/**
	 * Number of checked rows, filled by countDel just before the delete button decides whether to
	 * ask for confirmation.
	 */
	int deleteChildSize = 0;
	/**
	 * Only ACTION_DELETE_SECTION is registered, so any other action falls through the switch; it
	 * rebuilds the section groups from the database.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
				case ACTION_DELETE_SECTION:
					initGroupListData(true);
					break;
			}

		}
	};
	public int bindLayout() {
		return R.layout.activity_my_dpwnload_detail;
	}

	@Override
	public View bindView() {
		return null;
	}

	public void initView(View view) {
		// Injection must run first, since every later step touches the injected views.
		x.view().inject(this);
		changeStatusBarTextColor(true);
		setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.F2));
		// The extras must be read before the visibility choice below, because isChapter comes from
		// them.
		getIntentData();
		initRegister();
		if (isChapter) {
			mExpListView.setVisibility(View.VISIBLE);
			mListViewDownLoad.setVisibility(View.GONE);
		} else {
			mExpListView.setVisibility(View.GONE);
			mListViewDownLoad.setVisibility(View.VISIBLE);
		}
		mTextViewClassName.setText("已缓存详情");
		mExpListView.setGroupIndicator(null);

	}



	private void initRegister() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_DELETE_SECTION);
		mContext.registerReceiver(mReceiver, intentFilter);
	}


	/*设置状态栏的字体颜色（仅在高于6.0的android系统上生效）*/
	private void changeStatusBarTextColor(boolean isBlack) {
		// The check is strictly greater than M, so API 23 itself is skipped; setSystemUiVisibility
		// replaces the whole flag set rather than adding to it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			if (isBlack) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
			} else {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//恢复状态栏白色字体
			}
		}
	}

	/**
	 * The activity must be started with extras, because getExtras is used without a null check;
	 * missing keys give null strings, false for isChapter and 0 for videoType. The static image
	 * and details fields are overwritten each time an instance opens.
	 */
	private void getIntentData() {
		Bundle getIntent = getIntent().getExtras();
		courseId = getIntent.getString("courseId");
		isChapter = getIntent.getBoolean("isChapter");
		videoType = getIntent.getInt("videoType");
		courseImage = getIntent.getString("courseImage");
		details = getIntent.getString("details");

	}

	@Override
	public void initDataAfter() {
		if (isChapter) {
			//按章节缓存
			initGroupListData(false);
			setEXPListClickListener();
		} else {

			initListData();
			setListCLickListtener();
		}

	}


	/*单课程列表的初始化加载*/
	private void initListData() {
		showLoading();
		// Reloads every finished task from the download database; getListData then keeps only this
		// course's tasks.
		totalTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
		//获取数据
		getListData();
		//设置适配器
		listAdapter = new DowmLoadCacheListAdapter(this, mListViewList);
		mListViewDownLoad.setAdapter(listAdapter);
		closeDialog();
	}

	/*初始化章节缓存列表*/
	private void initGroupListData(boolean isDelete) {
		showLoading();
		if (isDelete) {
			totalTask.clear();
			//从数据库获取全部
			totalTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
			getGroupData();
			//设置适配器
			adapter = new DownLoadCacheAdapter(this, downLoadGroupList);
			mExpListView.setAdapter(adapter);
		} else {
			//从数据库获取全部
			totalTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
			getGroupData();
			//设置适配器
			adapter = new DownLoadCacheAdapter(this, downLoadGroupList);
			mExpListView.setAdapter(adapter);
			mExpListView.setGroupIndicator(null);
			//从数据块拿到数据后进行展开
			mExpListView.expandGroup(0);
		}
		closeDialog();
	}

	private void getGroupData() {
		//从数据块拿到数据
		getDBGroupListData();
		getValuesData();
	}

	private void getListData() {
		getDBListData();
	}

	/*从数据库拿到当前课程下的对应的所有章节*/
	private void getDBGroupListData() {

		downLoadGroupList.clear();

		// Sections come from the local section table and tasks from OkDownload, so the two sources
		// are joined in getValuesData by section id.
		List<CourseSectionDBBean> list = CourseSectionDBGreenDaoManager.getInstance(mContext).queryList(courseId);
		for (int i = 0; i < list.size(); i++) {
			CourseSectionDBBean mBean = list.get(i);
			Log.i(TAG, "getDBGroupListData: "+list.size());
			OkCacheCourseSectionBean bean = new OkCacheCourseSectionBean();
			bean.setSectionId(mBean.getSectionId());
			bean.setSectionName(mBean.getSectionName());
			bean.setCourseId(mBean.getCourseId());
			downLoadGroupList.add(bean);
		}

	}

	/*章节缓存*/
	public void getValuesData() {

		currentCourseTask.clear();
		downLoadList.clear();
		for (int i = 0; i < totalTask.size(); i++) {
			// Assumes every finished task carries a DownLoadChildBean in extra1, since the cast
			// and getCourseId run for each task, including other courses' tasks.
			if (((DownLoadChildBean) totalTask.get(i).progress.extra1).getCourseId().equals(courseId)) {
				//是同一个课程下的任务
				currentCourseTask.add(totalTask.get(i));
				Progress progress = totalTask.get(i).progress;
				DownLoadChildBean bean = (DownLoadChildBean) progress.extra1;
				// The size label comes from the task's total byte count and is written onto the
				// shared bean, so the flat list built later from the same bean sees it too.
				bean.setCourseMemory(Utils.unitConversion(progress.totalSize));
				downLoadList.add(bean);

			}

		}

		// Nested scan: each section collects the downloads whose sectionId matches, so a download
		// whose section is missing from the table is left out of every group.
		for (int j = 0; j < downLoadGroupList.size(); j++) {
			List<OkCacheCourseBean> childList = new ArrayList<>();
			for (int k = 0; k < downLoadList.size(); k++) {
				if (downLoadGroupList.get(j).getSectionId().equals(downLoadList.get(k).getSectionId())) {
					DownLoadChildBean bean = downLoadList.get(k);
					OkCacheCourseBean okCacheCourseBean = new OkCacheCourseBean();
					okCacheCourseBean.setName(bean.getName());
					okCacheCourseBean.setCourseId(bean.getCourseId());
					okCacheCourseBean.setCheck(false);
					okCacheCourseBean.setFolderAddress(bean.getFolderAddress());
					okCacheCourseBean.setSectionId(bean.getSectionId());
					okCacheCourseBean.setStudyTime(bean.getStudyTime());
					okCacheCourseBean.setTotalTime(bean.getTotalTime());
					okCacheCourseBean.setUrl(bean.getUrl());
					okCacheCourseBean.setPlayName(bean.getPlayName());
					okCacheCourseBean.setCourseMemory(bean.getCourseMemory());
					okCacheCourseBean.setSectionName(bean.getSectionName());
					childList.add(okCacheCourseBean);
				}

			}
			//关联父列表与子列表

			downLoadGroupList.get(j).setChildList(childList);
		}
/*从数据库里面得到该课程的所有信息的时候可能会存在父列表为空的情况*/
		List<OkCacheCourseSectionBean>  deleteList = new ArrayList<>();
		// Sections without downloads are dropped. For example, sections A, B and C with two
		// finished videos in A and one in C give groups A(2) and C(1), and B disappears.
		for (int i = 0; i < downLoadGroupList.size(); i++) {
			if (downLoadGroupList.get(i).getChildList().size() == 0) {
				deleteList.add(downLoadGroupList.get(i));
			}
		}
		downLoadGroupList.removeAll(deleteList);
	}

	/*从已完成的任务中获取当前课程的列表数据*/
	private void getDBListData() {

			// All three lists are cleared first, so calling this again never duplicates rows.
			mListViewList.clear();
		currentCourseTask.clear();
		downLoadList.clear();
		for (int i = 0; i < totalTask.size(); i++) {
			if (((DownLoadChildBean) totalTask.get(i).progress.extra1).getCourseId().equals(courseId)) {
				//是同一个课程下的任务
				currentCourseTask.add(totalTask.get(i));
				DownLoadChildBean bean = (DownLoadChildBean) totalTask.get(i).progress.extra1;
				downLoadList.add(bean);

			}

		}
		// Each bean is copied into a fresh row object with the check flag reset, so selection
		// state lives only on the rows and never on the download beans.
		for (int j = 0; j < downLoadList.size(); j++) {
			DownLoadChildBean bean = downLoadList.get(j);
			OkCacheCourseBean okCacheCourseBean = new OkCacheCourseBean();
			okCacheCourseBean.setName(bean.getName());
			okCacheCourseBean.setCourseId(bean.getCourseId());
			okCacheCourseBean.setCheck(false);
			okCacheCourseBean.setFolderAddress(bean.getFolderAddress());
			okCacheCourseBean.setSectionId(bean.getSectionId());
			okCacheCourseBean.setStudyTime(bean.getStudyTime());
			okCacheCourseBean.setTotalTime(bean.getTotalTime());
			okCacheCourseBean.setUrl(bean.getUrl());
			okCacheCourseBean.setCourseMemory(bean.getCourseMemory());
			okCacheCourseBean.setPlayName(bean.getPlayName());
			okCacheCourseBean.setSectionName(bean.getSectionName());
			mListViewList.add(okCacheCourseBean);

		}

	}

	/*章节缓存的点击播放事件*/
	private void setEXPListClickListener() {
		mExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				OkCacheCourseBean child = (OkCacheCourseBean) adapter.getChild(groupPosition, childPosition);

				// The bottom bar being visible is what marks selection mode; a tap then toggles
				// the check instead of playing.
				if (mLineBottomDelete.getVisibility() == View.VISIBLE) {
					//删除的地方过来
					if (child.isCheck()) {
						child.setCheck(false);
						boolean allCheck = checkListIsHaveIsCheck(false);
						if (allCheck) {
							//当前未全选
							setNoAllSelectTextViewText();
						}
					} else {
						child.setCheck(true);
						// Returns true only when every child in every group is now checked, which
						// switches the select-all control to its checked image.
						boolean allCheck = checkListIsHaveIsCheck(true);
						if (allCheck) {
							//已经全选,那么全选变为不全选
							setAllSelectTextViewText();
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					//直接点击播放
					// The path pieces are joined without separators, so folderAddress must begin
					// and end with one. The section name is passed where the flat list passes the
					// file name.
					CourseVideoPlayerActivity.openLocal(mContext, child.getCourseId(), courseImage, videoType, child.getSectionName(), child.getUrl(), Environment.getExternalStorageDirectory().toString() + child.getFolderAddress() + child.getPlayName());


				}

				return true;
			}
		});
	}

	/*单课程的ListView的点击播放事件*/
	private void setListCLickListtener() {
		mListViewDownLoad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions map straight onto mListViewList, because the adapter was built
				// over that list.
				OkCacheCourseBean bean = listAdapter.getItem(position);

				if (mLineBottomDelete.getVisibility() == View.VISIBLE) {
					//删除的地方进来的，进行多选
					if (bean.isCheck()) {
						bean.setCheck(false);
						// The false branch counts the checked rows as size minus unchecked and
						// returns true when that falls short of the size, so after an uncheck the
						// select-all control goes back to unchecked.
						boolean allCheck = checkListIsHaveIsChecklist(false);
						if (allCheck) {
							//当前未全选
							setNoAllSelectTextViewText();
						}
					} else {
						bean.setCheck(true);
						boolean allCheck = checkListIsHaveIsChecklist(true);
						if (allCheck) {
							//已经全选,那么全选变为不全选
							setAllSelectTextViewText();
						}
					}
					listAdapter.notifyDataSetChanged();
				} else {
					//播放的地方进来的
					CourseVideoPlayerActivity.openLocal(mContext, bean.getCourseId(), courseImage, videoType, bean.getPlayName(), bean.getUrl(), Environment.getExternalStorageDirectory().toString() + bean.getFolderAddress() + bean.getPlayName());

				}

			}
		});
	}

	/**
	 * Each id registered here has a case in widgetClick.
	 */
	public void setListener() {
		mImageViewFinish.setOnClickListener(this);
		mImageViewDelete.setOnClickListener(this);
		mTextViewAllSelect.setOnClickListener(this);
		mTextViewOkDelete.setOnClickListener(this);
	}

	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.imageview_finish:
				finish();
				break;
			// The same button enters and leaves selection mode; setBottomLineVisorGone checks the
			// bar's visibility to choose which.
			case R.id.img_delete:
				//底部点击排选
				setBottomLineVisorGone();
				break;
			case R.id.te_delete_ok:
				//弹出对话框，确定删除;只有前提是有选中要删除的，才弹出对话框
				countDel();
				// Nothing is deleted and no dialog opens unless at least one row is checked.
				if (deleteChildSize > 0) {
					createDeleteDialog();

				} else {
					ToastUtils.showToast("请选择要删除的课程");
				}
				break;
			case R.id.te_selectall:
				//全选
				setGroupListCheckStat(isAllSelect);
				setListCheckStat(isAllSelect);
				if (isAllSelect) {
					setAllSelectTextViewText();
				} else {
					setNoAllSelectTextViewText();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
				break;
		}
	}

	/**
	 * Counts only the list in use: children of every section in chapter mode, flat rows otherwise.
	 */
	public void countDel() {
		deleteChildSize = 0;
		if (isChapter) {
			for (int i = 0; i < downLoadGroupList.size(); i++) {
				List<OkCacheCourseBean> childList = downLoadGroupList.get(i).getChildList();
				for (int j = 0; j < childList.size(); j++) {
					if (childList.get(j).isCheck()) {
						deleteChildSize++;
					}
				}
			}
		} else {
			for (int i = 0; i < mListViewList.size(); i++) {
				if (mListViewList.get(i).isCheck()) {
					deleteChildSize++;
				}
			}
		}

	}

	/**
	 * 设置底部的删除的显示和影藏，左侧复选框存放的显示和影藏
	 */
	private void setBottomLineVisorGone() {
		if (mLineBottomDelete.getVisibility() == View.GONE) {
			if (mExpListView != null) {
				// Every group is expanded so that each child's checkbox can be reached while
				// selecting.
				for (int i = 0; i < downLoadGroupList.size(); i++) {
					//一直展开
					mExpListView.expandGroup(i);
				}
			}
			mLineBottomDelete.setVisibility(View.VISIBLE);
			mImageViewDelete.setText("取消");
			img_quanxuan.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
			// Entering selection mode always starts with nothing checked, and the next select-all
			// tap checks everything.
			isAllSelect = true;
			setLeftCheckShow(true);
			if (downLoadGroupList.size() > 0) {
				setGroupListCheckStat(false);
			}
			if (mListViewList.size() > 0) {
				setListCheckStat(false);
			}
			//判断listView的margin设置

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mExpListView.getLayoutParams());
			// A 49dp bottom margin keeps the last rows above the delete bar; leaving the mode sets
			// it back to zero. Both lists get the margin, including the hidden one.
			lp.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 49));

			mExpListView.setLayoutParams(lp);

			RelativeLayout.LayoutParams listlp = new RelativeLayout.LayoutParams(mListViewDownLoad.getLayoutParams());
			listlp.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 49));

			mListViewDownLoad.setLayoutParams(listlp);
		} else {
			mImageViewDelete.setText("选择");
			setLeftCheckShow(false);
			mLineBottomDelete.setVisibility(View.GONE);
			//判断listView的margin设置

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mExpListView.getLayoutParams());
			lp.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 0));

			mExpListView.setLayoutParams(lp);

			RelativeLayout.LayoutParams listlp = new RelativeLayout.LayoutParams(mListViewDownLoad.getLayoutParams());
			listlp.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 0));

			mListViewDownLoad.setLayoutParams(listlp);

		}
	}

	/**
	 * 设置GroupList所有选择或者不选择
	 */
	private void setGroupListCheckStat(boolean stat) {
		for (int i = 0; i < downLoadGroupList.size(); i++) {
			List<OkCacheCourseBean> childList = downLoadGroupList.get(i).getChildList();
			for (int j = 0; j < childList.size(); j++) {
				childList.get(j).setCheck(stat);
			}
		}
	}

	/**
	 * 设置普通的ListView 的所有选择或所有不选
	 */
	private void setListCheckStat(boolean stat) {
		for (int i = 0; i < mListViewList.size(); i++) {
			mListViewList.get(i).setCheck(stat);
		}

	}

	/**
	 * 设置左侧的复选框显示和影藏
	 */
	private void setLeftCheckShow(boolean isShow) {
		// Only the adapter for the current mode exists, because the other is never created, so
		// this must run after initDataAfter.
		if (isChapter) {
			adapter.setShow(isShow);
			adapter.notifyDataSetChanged();
		} else {
			listAdapter.setShow(isShow);
			listAdapter.notifyDataSetChanged();
		}

	}
	/**
	 * 遍历章节列表检查集合里是否有全部选上，是否有没有选上的
	 */
	private boolean checkListIsHaveIsCheck(boolean isHaveOk) {
		// Adds up the children of all groups and the checked ones among them; for example 2 of 3
		// checked gives false and 3 of 3 gives true.
		if (isHaveOk) {
			int isCheckCount = 0;
			int childSize = 0;
			for (int i = 0; i < downLoadGroupList.size(); i++) {
				List<OkCacheCourseBean> childList = downLoadGroupList.get(i).getChildList();
				childSize += childList.size();
				for (int j = 0; j < childList.size(); j++) {
					if (childList.get(j).isCheck()) {
						isCheckCount++;
					}
				}
			}
			//选上的与所有子课程数上相等，那么返回true
			return isCheckCount == childSize;
		} else {

			int isCheckCount = 0;
			int childSize = 0;
			for (int i = 0; i < downLoadGroupList.size(); i++) {
				List<OkCacheCourseBean> childList = downLoadGroupList.get(i).getChildList();
				childSize += childList.size();
				for (int j = 0; j < childList.size(); j++) {
					if (!childList.get(j).isCheck()) {
						isCheckCount--;
					}
				}
			}
			return isCheckCount != childSize;
		}

	}
	/**
	 * 遍历全部list检查集合里是否有全部选上，是否有没有选上的,只用于单课程里面
	 */
	private boolean checkListIsHaveIsChecklist(boolean isHaveOk) {
			if (isHaveOk) {
				/**
				 * 判断列表是否全部都已选上，如果是全部选上的那么返回true
				 */
				int isCheckCount = 0;
				for (int i = 0; i < mListViewList.size(); i++) {
					if (mListViewList.get(i).isCheck()) {
						isCheckCount++;
					}
				}
				return isCheckCount == mListViewList.size();
			} else {

				// Starts from the full size and subtracts each unchecked row, which leaves the
				// number of checked rows.
				int isCheckCount = mListViewList.size();
				for (int i = 0; i < mListViewList.size(); i++) {
					if (!mListViewList.get(i).isCheck()) {
						isCheckCount--;
					}
				}
				return isCheckCount != mListViewList.size();
			}


	}
	/**
	 * 设置全选时的文字显示
	 */
	public void setAllSelectTextViewText() {
		// The flag is set to false so that the next select-all tap unchecks every row.
		isAllSelect = false;
		mTextViewAllSelect.setText("全选");
		img_quanxuan.setImageResource(R.mipmap.xuanze_xuanze_quanxuan);
	}
	/**
	 * 设置全不选时的文字显示
	 */
	public void setNoAllSelectTextViewText() {
		// The flag is set to true so that the next select-all tap checks every row.
		isAllSelect = true;
		mTextViewAllSelect.setText("全选");//变为全选
		img_quanxuan.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
	}


	/**
	 * 弹出对话框
	 */
	public void createDeleteDialog() {
		// Both buttons dismiss the dialog, so the dismiss listener below runs after a cancel as
		// well as after a delete.
		final DownLoadDialog downLoadDialog = new DownLoadDialog(mContext);
		downLoadDialog.setReminder("提示");
		downLoadDialog.setTitle("确定删除已缓存课程吗");
		downLoadDialog.show();
		downLoadDialog.setLeft(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				downLoadDialog.dismiss();


			}
		});
		downLoadDialog.setRight(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				// Deletion runs before dismiss, so the rows are already pruned when the dismiss
				// listener refreshes the adapter.
				deleteCheckData();
				downLoadDialog.dismiss();
				/**
				 * 发广播让父类更新最新的数据源数据列表。
				 */
				Intent intent = new Intent(ACTION_DELETE);
				sendBroadcast(intent);
				closeDialog();

			}
		});
		/*对话框取消后的事件监听*/
		downLoadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				//关闭完成后，在dialog dismiss 之后再发一次事件去取消选中
				setBottomLineVisorGone();
				if (isChapter) {
					adapter.notifyDataSetChanged();
				} else {
					listAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/*删除选中的已缓存任务*/
	private void deleteCheckData() {
		// Delete tasks are matched to checked rows by url, because the rows are copies and hold no
		// reference to their task.
		if (isChapter) {
			List<OkCacheCourseBean> deleteCourseBean = new ArrayList<>();
			List<OkCacheCourseSectionBean> deleteCourseSectionBean = new ArrayList<>();
			for (int i = 0; i < downLoadGroupList.size(); i++) {
				// This local shadows the field and counts every child in the section, checked or
				// not.
				int deleteChildSize = 0;
				List<OkCacheCourseBean> childList = downLoadGroupList.get(i).getChildList();
				List<OkCacheCourseBean> deleteChildBean = new ArrayList<>();
				for (int j = 0; j < childList.size(); j++) {
					deleteChildSize++;
					if (childList.get(j).isCheck()) {
						//判断这个子delete，加到要删除的集合中去

						deleteChildBean.add(childList.get(j));
						for (int k = 0; k < currentCourseTask.size(); k++) {
							//匹配 当前选中的每一项
							DownLoadChildBean DownLoadChildBean = (DownLoadChildBean) currentCourseTask.get(k).progress.extra1;
							if (DownLoadChildBean.getUrl().equals(childList.get(j).getUrl())) {
								//删除数据库里面该键值关联的信息数据
								currentCourseTask.get(k).remove(true);
								break;
							}
						}
					}
				}
				//删除数据源里面的数据,只是删除数据源里的数据，
				childList.removeAll(deleteChildBean);
				for (int k = 0; k < currentCourseTask.size(); k++) {


				}
				// A section goes only when all of its children were checked. For example, with 3
				// children and 3 checked the group is removed; with 2 checked it stays holding 1.
				if (deleteChildBean.size() == deleteChildSize) {
					deleteCourseSectionBean.add(downLoadGroupList.get(i));
				}


			}

			/*循环结束之后删除父列表的集合*/

			downLoadGroupList.removeAll(deleteCourseSectionBean);

		} else {
			//进行删除列表
			List<OkCacheCourseBean> deleteCourseBean = new ArrayList<>();

			for (int j = 0; j < mListViewList.size(); j++) {
				OkCacheCourseBean okCacheCourseBean = mListViewList.get(j);
				if (okCacheCourseBean.isCheck()) {
					//确认是被选中了
					deleteCourseBean.add(okCacheCourseBean);
					for (int k = 0; k < currentCourseTask.size(); k++) {
						//匹配每一项
						DownLoadChildBean DownLoadChildBean = (DownLoadChildBean) currentCourseTask.get(k).progress.extra1;
						// Unlike the chapter path there is no break, so every task with the same
						// url is removed.
						if (mListViewList.get(j).getUrl().equals(DownLoadChildBean.getUrl())) {
							//删除对应的下载任务
							currentCourseTask.get(k).remove(true);

						}
					}
				}
			}
			//删除子列表的集合
			mListViewList.removeAll(deleteCourseBean);
			// Only the flat list is refreshed here; in chapter mode the dismiss listener refreshes
			// the expandable list.
			listAdapter.notifyDataSetChanged();
		}


	}







	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back first leaves selection mode and finishes the activity only on a second
				// press.
				if (mLineBottomDelete.getVisibility() == View.VISIBLE) {
					setBottomLineVisorGone();
				} else {
					finish();
				}

				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is swallowed, so destroy always completes.
		try {
			if (mReceiver != null) {
				mContext.unregisterReceiver(mReceiver);
			}
		} catch (Exception e) {

		}
	}
}
