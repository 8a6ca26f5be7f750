/*
 * Shows incoming gifts as animated rows inside a given LinearLayout, one gift at a time. addGift
 * puts gifts into a bounded queue, and showGift starts a handler loop that polls that queue. Each
 * polled gift either adds a row keyed by sender id plus gift id or adds to that row's count. The
 * next poll waits until the count animation ends. The username TextView of each row carries its
 * last-update time. A two-second timer uses that time to animate out rows left unchanged for three
 * seconds, and a new row arriving while two exist evicts the older of the first two. Call release
 * to stop both the timer and the loop.
 */
package com.zenlador.qiye.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.view.RoundedImageView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

public class GiftShowManager {

	private Context mContext;

	/**
	 * Message codes for the handler: GET_QUEUE_GIFT polls the queue, SHOW_GIFT_FLAG draws the
	 * GiftVo in msg.obj, and REMOVE_GIFT_VIEW animates out the child whose index is in msg.obj.
	 */
	private static final int GET_QUEUE_GIFT = 0;

	private static final int SHOW_GIFT_FLAG = 1;

	private static final int REMOVE_GIFT_VIEW = 2;

	// 保存礼物消息的队列
	private LinkedBlockingQueue<GiftVo> queue;
	/**
	 * Holds one row per sender-and-gift pair, found again through the view tag userId + giftId.
	 */
	private LinearLayout giftCon;

	private TranslateAnimation outAnim;
	private TranslateAnimation inAnim;
	/**
	 * Shared by every row; its end listener is replaced on each SHOW_GIFT_FLAG and is what
	 * restarts polling.
	 */
	private ScaleAnimation giftNumAnim;
	private RoundedImageView mImageViewUserHard;

	private Timer timer;

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the manager, and every view change below happens there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_QUEUE_GIFT:
				// poll does not block; it returns null at once when nothing is queued.
				GiftVo vo = queue.poll();
				if (vo != null) {
					Message giftMsg = new Message();
					giftMsg.obj = vo;
					giftMsg.what = SHOW_GIFT_FLAG;
					handler.sendMessage(giftMsg);
				} else {
					// With nothing queued, it checks again in one second, so the loop keeps
					// running until release clears pending messages.
					handler.sendEmptyMessageDelayed(GET_QUEUE_GIFT, 1000);
				}
				break;
			case SHOW_GIFT_FLAG:
				final GiftVo showVo = (GiftVo) msg.obj;
				String userId = showVo.getUserId();// userId
				String giftId = showVo.getGiftId();// 礼物id
				int num = showVo.getNum();// 礼物数量
				String userHard = showVo.getUserHard();// 用户头像地址
				final String giftName = showVo.getGiftName();// 礼物名称
				final String userName = showVo.getNickName();// 用户名
				String giftImg = showVo.getGiftImg();// 礼物图片

				View giftView = giftCon.findViewWithTag(userId + giftId);
				// The next poll is sent only when this gift's count animation ends, which keeps
				// gifts from overlapping on screen.
				giftNumAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						handler.sendEmptyMessageDelayed(GET_QUEUE_GIFT, 0);
					}
				});
				if (giftView == null) {
					int count = giftCon.getChildCount();

					// It compares the last-update times stored on the username views of the first
					// two rows and removes the older one. For example, with times 5000 and 7000
					// the first row is older, so obj is 0.
					if (count >= 2) {
						View giftCView = giftCon.getChildAt(0);
						final long lastTime1 = (Long) ((TextView) giftCView
								.findViewById(R.id.textveiw_gift_item_username))
								.getTag();

						View giftCView2 = giftCon.getChildAt(1);
						final long lastTime = (Long) ((TextView) giftCView2
								.findViewById(R.id.textveiw_gift_item_username))
								.getTag();
						Message rmMsg = new Message();
						if (lastTime1 > lastTime) {
							rmMsg.obj = 1;
						} else {
							rmMsg.obj = 0;
						}
						rmMsg.what = REMOVE_GIFT_VIEW;
						// It is queued rather than handled at once, so it runs after the new row
						// is appended at the end. Indexes 0 and 1 therefore still point at the
						// same two rows.
						handler.sendMessage(rmMsg);
					}
					// 不存在则添加礼物
					giftView = LayoutInflater.from(mContext).inflate(
							R.layout.gift_item, null);
					giftView.setTag(userId + giftId);// 设置标识，下次获取礼物时进行判断,区分不同人不同礼物
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.topMargin = 10;
					giftView.setLayoutParams(lp);
					final MagicTextView giftNum = (MagicTextView) giftView
							.findViewById(R.id.textview_gift_item_giftnum);

					// The tag keeps the running count as an Integer, and later gifts for the same
					// row add to it.
					giftNum.setTag(num);
					giftNum.setText("X" + num);// 设置个数
					// 设置头像
					DownLoadImage downLoadImage = new DownLoadImage(mContext);
					mImageViewUserHard = (RoundedImageView) giftView.findViewById(R.id.imageview_gift_item_userhead);
					downLoadImage.DisplayImage(userHard, mImageViewUserHard);
					mImageViewUserHard.setTag(System.currentTimeMillis());

					// 显示礼物图片
					ImageView mImageViewGiftImg = (ImageView) giftView.findViewById(R.id.imageview_gift_item_giftimg);
					Glide.with(ExampleApplication.getContext())
							.load(ConstantValue.USER_HEARD+giftImg)
							.into(mImageViewGiftImg);
					Log.i("asdasd", "----handleMessage: ");
					mImageViewGiftImg.setTag(System.currentTimeMillis());

					final TextView tv = (TextView) giftView
							.findViewById(R.id.textveiw_gift_item_username);
					tv.setText(userName);
					final TextView tvGiftName = (TextView) giftView.findViewById(R.id.textview_gift_item_giftname);
					tvGiftName.setText("送出"+giftName);
					// The username tag is the only time mark that is read: the two-row check and
					// the three-second timer both use it.
					tv.setTag(System.currentTimeMillis());
					tvGiftName.setTag(System.currentTimeMillis());


					giftCon.addView(giftView);

					// The in-animation's end starts the count animation, and that animation's end
					// triggers the next poll.
					giftView.startAnimation(inAnim);
					inAnim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

							giftNum.startAnimation(giftNumAnim);

						}
					});

				} else {
					// 存在则叠加
					MagicTextView giftNum = (MagicTextView) giftView
							.findViewById(R.id.textview_gift_item_giftnum);
					// Adds this gift's count to the stored one; for example, a stored 3 plus num 2
					// shows "X5" and stores 5.
					Integer showNum = (Integer) giftNum.getTag() + num;
					giftNum.setText("X" + showNum);
					giftNum.setTag(showNum);
					final TextView tv = (TextView) giftView
							.findViewById(R.id.textveiw_gift_item_username);
					// Refreshing the time keeps the row from being evicted for another three
					// seconds.
					tv.setTag(System.currentTimeMillis());

					// 刷新头像和礼物图片的时间标记
					RoundedImageView mImageViewUseIHard = (RoundedImageView) giftView.findViewById(R.id.imageview_gift_item_userhead);
					mImageViewUseIHard.setTag(System.currentTimeMillis());

					ImageView mImageViewGiftImg = (ImageView) giftView.findViewById(R.id.imageview_gift_item_giftimg);
					mImageViewGiftImg.setTag(System.currentTimeMillis());
					giftNum.startAnimation(giftNumAnim);

				}

				break;
			case REMOVE_GIFT_VIEW:
				// The index is 0 or 1 from the two-row check, or the position found by the timer.
				final int index = (Integer) msg.obj;
				final View removeView = giftCon.getChildAt(index);
				// Each removal gets its own out-animation, so no row's end listener is replaced.
				outAnim = (TranslateAnimation) AnimationUtils.loadAnimation(mContext,
						R.anim.gift_out);
				outAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Removes the row this animation ran on, wherever it sits by then.
						giftCon.removeView(removeView);
					}
				});
				try {
					if (outAnim != null) {
						// If no child sits at that index, this call throws on a null view and the
						// catch below drops the message.
						removeView.startAnimation(outAnim);
					}
				} catch (Exception e) {
				}

				break;
			}

		}
	};

	public GiftShowManager(Context cxt, LinearLayout giftCon) {
		this.mContext = cxt;
		this.giftCon = giftCon;
		// Capacity is 100 gifts; addGift reports false once it is full.
		queue = new LinkedBlockingQueue<GiftVo>(100);
		inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(cxt,
				R.anim.gift_in);
		outAnim = (TranslateAnimation) AnimationUtils.loadAnimation(cxt,
				R.anim.gift_out);
		giftNumAnim = (ScaleAnimation) AnimationUtils.loadAnimation(cxt,
				R.anim.gift_num);
		final LinearLayout finalGiftCon = giftCon;
		// 定时检查，超过3秒未更新的礼物移除
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// The rows are read on the main thread, where they are added and removed.
				handler.post(new Runnable() {

					@Override
					public void run() {
						int count = finalGiftCon.getChildCount();
						for (int i = 0; i < count; i++) {
							View row = finalGiftCon.getChildAt(i);
							// A row running an out-animation is already leaving.
							if (row.getAnimation() != null && row.getAnimation() != inAnim) {
								continue;
							}
							final TextView name = (TextView) row
									.findViewById(R.id.textveiw_gift_item_username);
							long nowtime = System.currentTimeMillis();
							long upTime = (Long) name.getTag();
							// A row whose username tag reads 10000 is removed at any check made at
							// 13000 or later.
							if ((nowtime - upTime) >= 3000) {
								Message msg = new Message();
								msg.obj = i;
								msg.what = REMOVE_GIFT_VIEW;
								// Handled at once, so its out-animation starts before the next row
								// is checked and no later check picks the row again.
								handler.dispatchMessage(msg);
							}
						}
					}
				});
			}
		};
		timer = new Timer();
		// The first check runs after 2000 ms and then every 2000 ms on the Timer's own thread;
		// only the posted Runnable touches views.
		timer.schedule(task, 2000, 2000);
	}



	/**
	 * 展示礼物
	 */
	public void showGift() {
		// The first poll happens one second after this call; the loop then keeps itself going.
		handler.sendEmptyMessageDelayed(GET_QUEUE_GIFT, 1000);
	}

	/**
	 * 停止定时检查和取礼物的循环，所属页面销毁时调用
	 */
	public void release() {
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 向队列中放入礼物,有礼物时展示礼物
	 */
	public boolean addGift(GiftVo vo) {
		boolean add;
		try {
			// add throws when the queue is full or vo is null; both cases are caught and reported
			// as false.
			add = queue.add(vo);
		} catch (Exception e) {
			Log.e("addGift", "addGift: 礼物放入队列报错");
			add = false;
		}
		return add;

	}
}
