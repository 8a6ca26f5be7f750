/*
 * Receives messages from TIMManager and routes those tied to ChatRoomActivity.GroupID to
 * WatchingZhibo. The constructor registers a single instance as the listener; getInstance creates
 * that instance and clear drops it. For a matching conversation, observers are notified and each
 * text element becomes a ChatBean. That bean is appended to messageList and shown through
 * WatchingZhibo.addDanmaku and WatchingZhibo.lv. Group-system elements whose user data starts with
 * a known prefix are parsed into a GiftVo or a name for paoMaDengWatch. onNewMessages handles
 * batches from the SDK, while onNewMessage runs the same steps for one message and labels its
 * sender "自己".
 */
package com.zenlador.qiye.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenlador.qiye.adapter.ChatSenderAdapter;
import com.zenlador.qiye.bean.ChatBean;
import com.zenlador.qiye.gift.GiftVo;
import com.zenlador.utils.LogUtils;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 消息监听器
 */
class MessageEvent extends Observable implements TIMMessageListener {

	/**
	 * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
	 * constructed instance.
	 */
	private static volatile MessageEvent instance;
	/**
	 * While true, the next text element in onNewMessages first clears messageList, then this is
	 * set false so later texts accumulate; slag plays the same role for onNewMessage.
	 */
	public static boolean flag = true;
	public static boolean slag = true;
	/**
	 * Shared by both receive paths, and each new text rebuilds an adapter over the whole list.
	 */
	List<ChatBean> messageList = new ArrayList<ChatBean>();
	/**
	 * Overwritten on every getInstance call, even when the instance already exists, so adapters
	 * are built with the most recently passed Context.
	 */
	private static volatile Context context;

	/**
	 * 私有化构造方法
	 */
	private MessageEvent() {
		LogUtils.d("111111111111111111111", "getInstance: 注册消息监听器");
		// Registration happens once per instance, and after clear the next getInstance registers a
		// new one.
		TIMManager.getInstance().addMessageListener(this);
	}

	/**
	 * 获取单例对象
	 */
	public static MessageEvent getInstance(Context ctext) {
		context = ctext;
		if (instance == null) {
			// The second null check inside the lock stops two threads that both saw null from each
			// building, and so registering, a listener.
			synchronized (MessageEvent.class) {
				if (instance == null) {
					instance = new MessageEvent();
				}
			}
		}
		return instance;
	}

	/**
	 * 新消息事件通知
	 */
	@Override
	public boolean onNewMessages(List<TIMMessage> list) {// 消息的内容是在此处接收的
		for (TIMMessage message : list) {
			String s = message.getConversation().getPeer().toString();
			Log.i("asdasd", "---->>>onNewMessages: " + s);
			// Only this first block is filtered by conversation peer. The gift loop below runs for
			// every message and filters on the system element's own group id instead.
			if (message.getConversation().getPeer().toString()
					.equals(ChatRoomActivity.GroupID)) {
				// java.util.Observable.notifyObservers does nothing unless setChanged was called
				// first, and it clears that flag after notifying, so the pair must repeat for each
				// message.
				super.setChanged();
				super.notifyObservers(message);// 两步先写setChanged后写notify
				LogUtils.d("接收的消息-------------", "消息发送者ID: " + message.getSender());
				for (int i = 0; i < message.getElementCount(); i++) {
					// 消息内容分很多种类型，比如｛文本、图片、自定义、表情｝我们此处使用的是文本
					TIMElem elem = message.getElement(i);// 此处得到的是具体的消息内容
					TIMElemType elemType = elem.getType();
					LogUtils.d("消息类型是---------", "elem type: " + elemType.name());
					try {
						if (elemType == TIMElemType.Text) {
							TIMTextElem textelem = (TIMTextElem) elem; // 文本消息
							LogUtils.d("消息类型是---------", "收到UserID="
									+ message.getSender() + "发送的消息："
									+ textelem.getText() + "---->>>"
									+ message.getSenderProfile().getNickName());
							final ChatBean bean = new ChatBean();
							// The time is the message timestamp turned into a string.
							bean.setTime(message.timestamp() + "");
							bean.setChattext(textelem.getText());
							bean.setChatsender(message.getSenderProfile()
									.getNickName());
							if (flag) {
								messageList.clear();
								flag = false;
							}
							messageList.add(bean);
							// Posted to the main Looper so that addDanmaku runs on the main
							// thread, whatever thread delivered the message.
							new Handler(Looper.getMainLooper()).post(new Runnable() {

								@Override
								public void run() {
									WatchingZhibo.addDanmaku(bean.getChattext(),
											false, -1);
								}
							});
							// A new adapter is built over the entire list for every text element
							// and set on WatchingZhibo.lv.
							final ChatSenderAdapter adapter = new ChatSenderAdapter(
									messageList, context);
							WatchingZhibo.lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else if (elemType == TIMElemType.Image) {
						}
					} catch (Exception e) {
						// Any exception from one element is printed and the loop moves on to the
						// next element.
						e.printStackTrace();
					}

				}
			}
			/**
			 * 接收礼物消息
			 */
			for (int i = 0; i < message.getElementCount(); i++) {
				TIMElem elem = message.getElement(i);// 此处得到的是具体的消息内容
				TIMElemType elemType = elem.getType();
				if (elemType == TIMElemType.GroupSystem) {
					TIMGroupSystemElem groupSystemElem = (TIMGroupSystemElem) elem;
					if (groupSystemElem.getGroupId().equals(
							ChatRoomActivity.GroupID)) {
						byte[] userDate = groupSystemElem.getUserData();
						// Decoded with the platform default charset.
						String str = new String(userDate);
						try {
							if (str != null && !str.equals("")) {
								Log.i("groupsysmess", str);
								if (str.startsWith("礼物消息")) {
									// For example, "礼物消息-A-B-C-D-E-F-2" splits into 8 parts, which
									// passes the length > 7 check; parts 1 to 7 fill the GiftVo,
									// and "2" becomes a num of 2. Data with fewer than 8 parts is
									// ignored, and a "-" inside any field shifts all the fields
									// after it.
									String[] strs = str.split("-");
									if (strs.length > 7) {
										GiftVo giftVo = new GiftVo();
										giftVo.setNickName(strs[1]);
										giftVo.setUserHard(strs[2]);
										giftVo.setUserId(strs[3]);
										giftVo.setGiftName(strs[4]);
										giftVo.setGiftImg(strs[5]);
										giftVo.setGiftId(strs[6]);
										// A non-numeric part throws NumberFormatException, which
										// is caught below, so that gift is skipped.
										giftVo.setNum(Integer.valueOf(strs[7]));

										WatchingZhibo.giftManger.addGift(giftVo);
									}
								} else if (str.startsWith("进入直播")) {
									// "进入直播-X" gives parts[1] = "X"; data without a "-" gives a
									// single part and is skipped.
									String[] parts = str.split("-");
									if (parts.length > 1) {
										WatchingZhibo watchingZhibo = new WatchingZhibo();
										watchingZhibo.paoMaDengWatch(parts[1]);
									}
								}
								// Math.min keeps the end index in range, so data shorter than 4
								// characters is logged whole instead of throwing.
								String s1 = str.substring(0, Math.min(4, str.length()));
								Log.i("asdasd", "onNewMessages: " + s1);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Runs for every message in the batch, whether or not it matched GroupID.
			message.DeleteFromStorage();
		}
		return false;
	}

	/**
	 * 新消息事件通知
	 */
	public void onNewMessage(final TIMMessage message) {

		// The message is deleted from storage before anything is read, and the steps below read
		// from the same message object.
		message.DeleteFromStorage(); // 删除接收到的消息

		String s = message.getConversation().getPeer().toString();
		Log.i("asdasd", "--->>onNewMessage: " + s);
		if (message.getConversation().getPeer().toString()
				.equals(ChatRoomActivity.GroupID)) {
			super.setChanged();
			super.notifyObservers(message);
			LogUtils.d("接收的消息-------------", "消息发送者ID: " + message.getSender());

			for (int i = 0; i < message.getElementCount(); i++) {
				TIMElem elem = message.getElement(i); // 消息内容分很多种类型，比如｛文本、图片、自定义、表情｝我们使用的特定消息是文本
				TIMElemType elemType = elem.getType();
				LogUtils.d("消息类型是---------", "elem type: " + elemType.name());
				try {
					if (elemType == TIMElemType.Text) {
						TIMTextElem textelem = (TIMTextElem) elem; // 文本消息
						LogUtils.d("消息类型是---------", "收到UserID="
								+ message.getSender() + "发送的消息："
								+ textelem.getText());

						// The nickname is fetched but not used; the bean's sender is always set to
						// "自己".
						message.getSenderProfile().getNickName();
						final ChatBean bean = new ChatBean();
						bean.setChattext(textelem.getText());
						bean.setChatsender("自己");

						new Handler(Looper.getMainLooper()).post(new Runnable() {

							@Override
							public void run() {
								WatchingZhibo.addDanmaku(bean.getChattext(),
										false, -1);
							}
						});
						// Uses slag, not flag, so each receive path clears the shared list once,
						// independently of the other.
						if (slag) {
							messageList.clear();
							slag = false;
						}
						messageList.add(bean);
						final ChatSenderAdapter adapter = new ChatSenderAdapter(
								messageList, context);
						WatchingZhibo.lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else if (elemType == TIMElemType.Image) {
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		for (int i = 0; i < message.getElementCount(); i++) {
			TIMElem elem = message.getElement(i);// 此处得到的是具体的消息内容
			TIMElemType elemType = elem.getType();
			if (elemType == TIMElemType.GroupSystem) {
				TIMGroupSystemElem groupSystemElem = (TIMGroupSystemElem) elem;
				if (groupSystemElem.getGroupId().equals(
						ChatRoomActivity.GroupID)) {
					byte[] userDate = groupSystemElem.getUserData();
					String str = new String(userDate);
					if (str != null) {
						try {
							if (!str.equals("")) {
								Log.i("groupsysmess", str);
								if (str.startsWith("礼物消息")) {
									String[] strs = str.split("-");
									if (strs.length > 7) {
										GiftVo giftVo = new GiftVo();
										giftVo.setNickName(strs[1]);
										giftVo.setUserHard(strs[2]);
										giftVo.setUserId(strs[3]);
										giftVo.setGiftName(strs[4]);
										giftVo.setGiftImg(strs[5]);
										giftVo.setGiftId(strs[6]);
										giftVo.setNum(Integer.valueOf(strs[7]));
										WatchingZhibo.giftManger.addGift(giftVo);
									}
								} else if (str.startsWith("进入直播")) {
									String[] parts = str.split("-");
									if (parts.length > 1) {
										WatchingZhibo watchingZhibo = new WatchingZhibo();
										watchingZhibo.paoMaDengWatch(parts[1]);
									}
								}
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	public void clear() {
		// Unregisters this listener and drops the reference. The next getInstance call builds and registers a new instance.
		TIMManager.getInstance().removeMessageListener(this);
		instance = null;
	}
}
