/*
 * Turns the download tasks of one course into list rows. In normal mode, tapping a row starts or
 * pauses its download; in selection mode, tapping toggles a check mark. updateData restores the
 * tasks of a type from DownloadManager, and getValuesData filters them by courseId into values,
 * putting the matching DownLoadChildBean at the same index in downLoadList. getView binds each row
 * through a ViewHolder and registers a ListDownloadListener so that progress callbacks repaint the
 * row. The batch methods read check flags from downLoadList and act on values at the same index,
 * so the two lists must stay in step and setCourseId must be called before updateData.
 */
package com.zenlador.main.activity.modular.mine.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.modular.mine.activity.MyDownloadCachingDetailsActivity;
import com.zenlador.main.activity.modular.mine.download.callback.LogDownloadListener;
import com.zenlador.main.activity.modular.mine.download.model.DownLoadChildBean;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.view.SpringProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 缓存列表的适配器
 */
public class DownLoadListCachingAdapter extends BaseAdapter {
	/**
	 * These type constants choose which DownloadManager records updateData restores: all of them,
	 * only finished ones, or only ones still downloading. The type also prefixes every listener
	 * tag.
	 */
	public static final int TYPE_ALL = 0;
	public static final int TYPE_FINISH = 1;
	public static final int TYPE_ING = 2;
	/**
	 * totalTask holds every restored task of the current type; values is the subset for courseId
	 * and is what getCount and getView read.
	 */
	public List<DownloadTask> totalTask = new ArrayList<>();
	public List<DownloadTask> values = new ArrayList<>();
	private int type;
	private Context mContext;
	/**
	 * True while selection mode is on; it switches row taps from start/pause to check toggling and
	 * makes bind show the check icons.
	 */
	private boolean bottomIsShow = false;

	/**
	 * Parallel to values: index i holds the extra1 bean of values.get(i), whose check flag drives
	 * delete, start and pause of the selection.
	 */
	private List<DownLoadChildBean> downLoadList = new ArrayList<>();
	private String courseId;

	public DownLoadListCachingAdapter(Context context) {
		mContext = context;
	}

	/**
	 * A type other than the three constants leaves totalTask and values unchanged but still
	 * notifies the list.
	 */
	public void updateData(int type) {
		this.type = type;
		if (type == TYPE_ALL) {
			totalTask = OkDownload.restore(DownloadManager.getInstance().getAll());
			getValuesData();
		}

		if (type == TYPE_FINISH) {
			totalTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
			getValuesData();
		}

		if (type == TYPE_ING) {
			totalTask = OkDownload.restore(DownloadManager.getInstance().getDownloading());
			getValuesData();
		}
		Log.e("updateData", "totalTaskSize: " + totalTask.size() + "   valuesSize" + values.size() + "    downLoadListSize" + downLoadList.size());

		notifyDataSetChanged();
	}

	/**
	 * Rebuilds values and downLoadList together so their indexes match. Each task's extra1 must be
	 * a DownLoadChildBean with a course id; while courseId is null, equals returns false for every
	 * task and both lists stay empty.
	 */
	public void getValuesData() {
		downLoadList.clear();
		values.clear();
		for (int i = 0; i < totalTask.size(); i++) {
			DownLoadChildBean extra1 = (DownLoadChildBean) totalTask.get(i).progress.extra1;
			if (extra1.getCourseId().equals(courseId)) {
				values.add(totalTask.get(i));
				downLoadList.add(extra1);
			}
			CsUtil.e("values.size="+values.size());
		}
	}

	public List<DownLoadChildBean> getDownLoadList() {
		return downLoadList;
	}

	/**
	 * Refills downLoadList with one bean per given task, in order, without filtering by course.
	 */
	private void getDownLoadListData(List<DownloadTask> values) {
		downLoadList.clear();
		for (int i = 0; i < values.size(); i++) {
			DownLoadChildBean extra1 = (DownLoadChildBean) values.get(i).progress.extra1;
			downLoadList.add(extra1);
		}
	}

	@Override
	public int getCount() {
		// The row count follows values, so rows exist only for tasks of the selected course.
		return values == null ? 0 : values.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mydownload_catching, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cover image and details text come from static fields of the details activity, so
		// every row shows the same course artwork and description.
		GlideDownLoadImage.getInstance().loadImage(mContext, MyDownloadCachingDetailsActivity.courseImage, holder.img_fengmian);
		holder.te_catch_details.setText(Html.fromHtml(MyDownloadCachingDetailsActivity.details) + "");
		if (values != null && values.size() > position && values.size() > 0) {
			final DownloadTask task = values.get(position);
			// The tag is the type plus the task tag: type 2 and task tag "abc" give "2_abc". The
			// holder keeps it so ListDownloadListener can tell whether the row still shows this
			// task.
			String tag = createTag(task);
			task.register(new ListDownloadListener(tag, holder)).register(new LogDownloadListener(mContext));
			holder.setTag(tag);
			holder.setTask(task);
			// bind fills the title, sizes and check icon; refresh then sets the status text,
			// colours and progress bar from the current progress.
			holder.bind();
			holder.refresh(task.progress);
			final ViewHolder finalHolder = holder;
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Outside selection mode, a paused, new or failed task starts, a running task
					// pauses, and a finished one only shows a toast. The row is repainted at once
					// from the same progress object.
					if (!bottomIsShow) {
						Progress progress = task.progress;
						switch (progress.status) {
							case Progress.PAUSE:
							case Progress.NONE:
							case Progress.ERROR:
								task.start();
								break;
							case Progress.LOADING:
								task.pause();
								break;
							case Progress.FINISH:
								ToastUtils.showToast("下载完成");
								break;
						}
						finalHolder.refresh(progress);
					} else {
						// In selection mode the row position indexes downLoadList, which relies on
						// it matching values. After an uncheck the select-all label is updated
						// whenever any item is unchecked; after a check, only when every item is
						// checked.
						DownLoadChildBean downLoadChildBean = downLoadList.get(position);
						if (downLoadChildBean.isCheck()) {
							downLoadChildBean.setCheck(false);
							if (checkListIsHaveIsCheck(false) && mContext instanceof MyDownloadCachingDetailsActivity) {
								((MyDownloadCachingDetailsActivity) mContext).setAllSelectTextViewText("全选", false);
							}
						} else {
							downLoadChildBean.setCheck(true);
							if (checkListIsHaveIsCheck(true) && mContext instanceof MyDownloadCachingDetailsActivity) {
								((MyDownloadCachingDetailsActivity) mContext).setAllSelectTextViewText("全选", true);
							}
						}
						// A full notify is needed so that bind redraws the check icons of the
						// visible rows.
						notifyDataSetChanged();
					}
				}
			});
		}

		return convertView;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}


	// 检查全选按钮状态
	private boolean checkListIsHaveIsCheck(boolean b) {
		// With b true it returns true when every bean is checked; with b false, when at least one
		// is unchecked. Example: three beans with one unchecked, b false: falseSize goes from 3 to
		// 2, and 2 != 3 gives true. An empty list gives true for b true and false for b false.
		int trueSize = 0;
		int falseSize = downLoadList.size();
		if (b) {
			for (int i = 0; i < downLoadList.size(); i++) {
				if (downLoadList.get(i).isCheck()) {
					trueSize++;
				}
			}
			return trueSize == downLoadList.size();
		} else {
			for (int i = 0; i < downLoadList.size(); i++) {
				if (!downLoadList.get(i).isCheck()) {
					falseSize--;
				}
			}
			return falseSize != downLoadList.size();
		}

	}

	/**
	 * 设置是否处于选择模式
	 *
	 * @param bottomIsShow
	 */
	public void setBottomIsShow(boolean bottomIsShow) {
		this.bottomIsShow = bottomIsShow;
	}

	/**
	 * 设置选中与未选中
	 *
	 * @param isCheck
	 */
	public void setIsCheck(boolean isCheck) {
		// Sets the same flag on every bean, as select-all or clear-all, then redraws the rows.
		for (int i = 0; i < downLoadList.size(); i++) {
			downLoadList.get(i).setCheck(isCheck);
		}
		notifyDataSetChanged();
	}


	/**
	 * 删除
	 */
	public void deleteCheck() {
		// Tasks are collected first because updateData below rebuilds values and downLoadList,
		// which would shift the indexes in the middle of the scan.
		final List<DownloadTask> delete = new ArrayList<>();
		for (int i = 0; i < downLoadList.size(); i++) {
			if (downLoadList.get(i).isCheck() && values.size() > 0) {
				delete.add(values.get(i));
			}
		}
		for (int i = 0; i < delete.size(); i++) {
			// remove(true) asks OkDownload to delete the file as well. Reloading after each
			// removal keeps values in step with the DownloadManager records.
			delete.get(i).remove(true);
			updateData(type);
		}
	}

	/**
	 * 开始下载
	 */
	public void StartSelect() {
		// Same selection scan as deleteCheck, but each collected task is started.
		final List<DownloadTask> start = new ArrayList<>();
		for (int i = 0; i < downLoadList.size(); i++) {
			if (downLoadList.get(i).isCheck() && values.size() > 0) {
				start.add(values.get(i));
			}
		}
		for (int i = 0; i < start.size(); i++) {
			start.get(i).start();
		}
	}


	/**
	 * 暂停下载
	 */
	public void StopSelect() {
		// Same selection scan, but each collected task is paused.
		final List<DownloadTask> pause = new ArrayList<>();
		for (int i = 0; i < downLoadList.size(); i++) {
			if (downLoadList.get(i).isCheck() && values.size() > 0) {
				pause.add(values.get(i));
			}
		}
		for (int i = 0; i < pause.size(); i++) {
			pause.get(i).pause();
		}
	}


	public void unRegister() {
		// Tags are rebuilt with the current type, so only listeners registered under that type are
		// matched and removed.
		Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
		for (DownloadTask task : taskMap.values()) {
			task.unRegister(createTag(task));
		}
	}

	private String createTag(DownloadTask task) {
		return type + "_" + task.progress.tag;
	}

	/**
	 * Extends RecyclerView.ViewHolder only to get itemView; here it is stored as the convertView
	 * tag of this ListView-style adapter.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView te_catch_details;
        private final ImageView img_fengmian;
        private final ImageView image_tubiao;
        private final TextView te_cur_size;
		private final RelativeLayout relative_top;
		private DownloadTask task;
		private TextView mTextViewTitle;
		private TextView mTextViewSpeed;
		private TextView mTextViewTotalSize;
		private SpringProgressView mProgress;
		private String tag;
		private ImageView mImageViewChoose;

		public ViewHolder(View itemView) {
			super(itemView);
			te_catch_details = (TextView) itemView.findViewById(R.id.te_catch_details);
			img_fengmian = (ImageView) itemView.findViewById(R.id.img_fengmian);
			image_tubiao = (ImageView) itemView.findViewById(R.id.image_tubiao);
			te_cur_size = (TextView) itemView.findViewById(R.id.te_cur_size);
			relative_top = (RelativeLayout) itemView.findViewById(R.id.relative_top);
			mImageViewChoose = (ImageView) itemView.findViewById(R.id.iv_choose_delete);
			mTextViewTitle = (TextView) itemView.findViewById(R.id.te_catch_title);
			mTextViewSpeed = (TextView) itemView.findViewById(R.id.te_download_speed);
			mTextViewTotalSize = (TextView) itemView.findViewById(R.id.te_download_size);
			mProgress = (SpringProgressView) itemView.findViewById(R.id.pro_catch);
		}

		public void setTask(DownloadTask task) {
			this.task = task;
		}

		public void bind() {
			// If extra1 is null, the title falls back to the file name and the selection controls
			// keep their previous visibility.
			Progress progress = task.progress;
			DownLoadChildBean downLoadChildBean = (DownLoadChildBean) progress.extra1;
			if (downLoadChildBean != null) {
				mTextViewTitle.setText(downLoadChildBean.getName());
				if (bottomIsShow) {
					mImageViewChoose.setVisibility(View.VISIBLE);
					relative_top.setVisibility(View.VISIBLE);
					if (downLoadChildBean.isCheck()) {
						mImageViewChoose.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
					} else {
						mImageViewChoose.setBackgroundResource(R.mipmap.xuanze_weixuanze_quanxuan);
					}
				} else {
					mImageViewChoose.setVisibility(View.GONE);
					relative_top.setVisibility(View.GONE);
				}
			} else {
				mTextViewTitle.setText(progress.fileName);
			}
			String currentSizeText = Utils.unitConversion(progress.currentSize);
			// The current size is followed by "/" so that it reads together with the total size
			// text placed after it.
			te_cur_size.setText(currentSizeText + "/");
			mTextViewTotalSize.setText(Utils.unitConversion(progress.totalSize));
		}

		public void refresh(Progress progress) {

			String currentSize = Formatter.formatFileSize(mContext, progress.currentSize);
			String totalSize = Formatter.formatFileSize(mContext, progress.totalSize);
			// NONE and PAUSE show orange paused styling, ERROR replaces the current size with a
			// network message and hides the bar, LOADING shows blue styling, WAITING hides every
			// size and progress view, and FINISH only changes the label.
			switch (progress.status) {
				case Progress.NONE:
				case Progress.PAUSE:
					mTextViewSpeed.setText("已暂停");
					mProgress.setVisibility(View.VISIBLE);
					mTextViewTotalSize.setVisibility(View.VISIBLE);
					te_cur_size.setVisibility(View.VISIBLE);
					image_tubiao.setVisibility(View.VISIBLE);
					mTextViewSpeed.setTextColor(Color.parseColor("#FF9D12"));
					te_cur_size.setTextColor(Color.parseColor("#FF9D12"));
					image_tubiao.setImageResource(R.mipmap.huancun_huang);
					mProgress.setColor(new int[]{mContext.getResources().getColor(R.color.juse), mContext.getResources().getColor(R.color.juse), mContext.getResources().getColor(R.color.juse)});
					break;
				case Progress.ERROR:
					mTextViewSpeed.setText("缓存失败");
					te_cur_size.setText("网络出现问题");
					mTextViewSpeed.setTextColor(Color.parseColor("#FF350D"));
					te_cur_size.setTextColor(Color.parseColor("#FF350D"));
					mProgress.setVisibility(View.GONE);
					mTextViewTotalSize.setVisibility(View.GONE);
					te_cur_size.setVisibility(View.VISIBLE);
					image_tubiao.setVisibility(View.VISIBLE);
					image_tubiao.setImageResource(R.mipmap.huancun_hong);
					break;
				case Progress.LOADING:
					mProgress.setVisibility(View.VISIBLE);
					mTextViewTotalSize.setVisibility(View.VISIBLE);
					te_cur_size.setVisibility(View.VISIBLE);
					image_tubiao.setVisibility(View.VISIBLE);
					String speed = Formatter.formatFileSize(mContext, progress.speed);
					mTextViewSpeed.setText("缓存中");
					mTextViewSpeed.setTextColor(Color.parseColor("#27A5DF"));
					te_cur_size.setTextColor(Color.parseColor("#27A5DF"));
					image_tubiao.setImageResource(R.mipmap.huancun_lan);
					mProgress.setColor(new int[]{mContext.getResources().getColor(R.color.qianlan), mContext.getResources().getColor(R.color.qianlan), mContext.getResources().getColor(R.color.qianlan)});

					break;
				case Progress.WAITING:
					mTextViewSpeed.setText("等待中...");
					mTextViewSpeed.setTextColor(Color.parseColor("#999999"));
					mProgress.setVisibility(View.GONE);
					mTextViewTotalSize.setVisibility(View.GONE);
					te_cur_size.setVisibility(View.GONE);
					image_tubiao.setVisibility(View.GONE);
					break;
				case Progress.FINISH:
					mTextViewSpeed.setText("下载完成");
					break;
			}
			mProgress.setMaxCount(100);
			// The percentage is computed in long arithmetic before the int cast: 300 of 1200 bytes
			// gives 300*100/1200 = 25 on a bar whose max is 100.
			int value = (int) (progress.currentSize * 100 / progress.totalSize);
			mProgress.setCurrentCount(value);
		}


		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getTag() {
			return tag;
		}
	}

	public interface cacheFinishListener {
		public void cacheFinishData();
	}

	/**
	 * 进度监听
	 */
	private class ListDownloadListener extends DownloadListener {

		private ViewHolder holder;

		/**
		 * The tag is passed to the DownloadListener constructor, which stores it in the tag field
		 * that onProgress compares.
		 */
		ListDownloadListener(Object tag, ViewHolder holder) {
			super(tag);
			this.holder = holder;
		}

		@Override
		public void onStart(Progress progress) {

		}

		@Override
		public void onProgress(Progress progress) {
			// A recycled holder may now show another task, so the row is repainted only while the
			// holder still carries this listener's tag.
			if (tag == holder.getTag()) {
				holder.refresh(progress);
			}
			Log.e("onRemove", "onProgress: " + progress.currentSize);
		}

		@Override
		public void onError(Progress progress) {
			Throwable throwable = progress.exception;
			if (throwable != null)
				throwable.printStackTrace();
		}

		@Override
		public void onFinish(File file, Progress progress) {
			// mContext must be a MyDownloadCachingDetailsActivity here, because refer is called on
			// it after each finished download.
			ToastUtils.showToast("下载完成:" + progress.filePath);
			((MyDownloadCachingDetailsActivity) mContext).refer();
		}

		@Override
		public void onRemove(Progress progress) {
			Log.e("onRemove", "onRemove: 删除了");
		}
	}
}
