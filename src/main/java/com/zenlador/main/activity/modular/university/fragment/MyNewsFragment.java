package com.zenlador.main.activity.modular.university.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.activity.ChatRoomActivity;
import com.zenlador.main.activity.modular.university.activity.UniversityHomeActivity;
import com.zenlador.main.activity.modular.university.adapter.QiYequnzuAdapter;
import com.zenlador.main.activity.modular.university.model.QiYequnBean;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * "消息" tab of the university home: the company's group chats (company/getGroupOnCompany) with
 * their unread counts and newest message, newest first. A tap opens the group's chat room. The
 * list reloads on resume, on pull-down, when a new chat message arrives and when another company
 * is picked (the "MemberFragment" broadcast).
 */
public class MyNewsFragment extends BaseFragment {

    private PullToRefreshListView mListView;
    private RelativeLayout rl_quesheng;
    private final List<QiYequnBean.ResultBean> mGroups = new ArrayList<>();
    private QiYequnzuAdapter mAdapter;
    private int cuid = UniversityHomeActivity.CUID;
    private boolean receiverRegistered;

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cuid = intent.getIntExtra("CUID", cuid);
            loadGroups();
        }
    };

    private final TIMMessageListener mMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            if (isAdded()) {
                refreshConversations();
            }
            return false;
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.fragement_mymessage;
    }

    @Override
    public void initView(View view) {
        rl_quesheng = (RelativeLayout) view.findViewById(R.id.rl_quesheng);
        mListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_listview_fragment);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new QiYequnzuAdapter(getActivity(), mGroups);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadGroups();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its header at position 0.
                int index = position - mListView.getRefreshableView().getHeaderViewsCount();
                if (index < 0 || index >= mGroups.size()) {
                    return;
                }
                QiYequnBean.ResultBean group = mGroups.get(index);
                Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                intent.putExtra("MEMBERID", UniversityHomeActivity.MemberId);
                intent.putExtra("GROUPID", group.getID());
                startActivity(intent);
            }
        });
        registerReceiver();
        TIMManager.getInstance().addMessageListener(mMessageListener);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGroups();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadGroups();
        }
    }

    @Override
    public void onDestroyView() {
        TIMManager.getInstance().removeMessageListener(mMessageListener);
        if (receiverRegistered && getActivity() != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            receiverRegistered = false;
        }
        super.onDestroyView();
    }

    private void registerReceiver() {
        if (getActivity() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter("MemberFragment");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mBroadcastReceiver, filter);
        }
        receiverRegistered = true;
    }

    private void loadGroups() {
        String userId = ExampleApplication.sharedPreferences.readUserId();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetQiyequndetails(cuid, userId), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                if (!isAdded()) {
                    return;
                }
                mGroups.clear();
                try {
                    QiYequnBean bean = JSON.parseObject(result, QiYequnBean.class);
                    if (bean != null && bean.getResult() != null) {
                        mGroups.addAll(bean.getResult());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshConversations();
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (isAdded()) {
                    showEmpty();
                }
            }

            @Override
            public void onFinished() {
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Reads each group's unread count and newest message time from its IM conversation, then
     * sorts the groups newest first.
     */
    private void refreshConversations() {
        for (QiYequnBean.ResultBean group : mGroups) {
            TIMConversation conversation = TIMManager.getInstance()
                    .getConversation(TIMConversationType.Group, String.valueOf(group.getID()));
            TIMConversationExt ext = new TIMConversationExt(conversation);
            group.setNoReadNum(ext.getUnreadMessageNum());
            List<TIMMessage> last = ext.getLastMsgs(1);
            if (last != null && !last.isEmpty()) {
                group.setLastMessageTime(last.get(0).timestamp());
            }
        }
        Collections.sort(mGroups);
        mAdapter.notifyDataSetChanged();
        showEmpty();
    }

    private void showEmpty() {
        if (rl_quesheng != null) {
            rl_quesheng.setVisibility(mGroups.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
    }
}
