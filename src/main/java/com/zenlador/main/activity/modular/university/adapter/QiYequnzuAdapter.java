package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.modular.university.model.QiYequnBean;
import com.zenlador.main.activity.tencent.MessageFactory;
import com.zenlador.main.activity.tencent.TimeUtil;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.Util;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per group: name, logo, unread badge and a preview of the group's newest non-custom
 * message, read from the IM conversation whose ID is the group ID.
 */
public class QiYequnzuAdapter  extends BaseAdapter {

    private List<QiYequnBean.ResultBean> list;

    private Context mContext;


    public QiYequnzuAdapter(Context context,  List<QiYequnBean.ResultBean>list) {
        mContext=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null){
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(mContext).inflate(R.layout.qiye_qunzu,null);
            viewHolder.iv_qunzu_tubiao = (ImageView) view.findViewById(R.id.iv_qunzu_tubiao);
            viewHolder. tv_qunzu_name =  (TextView) view.findViewById(R.id.tv_qunzu_name);
            viewHolder.tv_qunzu_attent = (TextView) view.findViewById(R.id.tv_qunzu_attent);
            viewHolder.tv_qunzu_time =  (TextView) view.findViewById(R.id.tv_qunzu_time);
            viewHolder.tv_qunzu_xiaoxi = (TextView) view.findViewById(R.id.tv_qunzu_xiaoxi);
            viewHolder.isreadnum= (TextView) view.findViewById(R.id.isreadnum);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        // Always replaced below, either hidden when the count is 0 or overwritten with the real
        // count.
        viewHolder.isreadnum.setText("8");

        viewHolder.tv_qunzu_name.setText(list.get(i).getGroupName());
        viewHolder. tv_qunzu_time.setText("");
        viewHolder.tv_qunzu_xiaoxi.setText("暂无最新消息");
        GlideDownLoadImage.getInstance().loadCircleImagequn(mContext,list.get(i).getLogo(),viewHolder.iv_qunzu_tubiao);
        // 获取未读消息个数
        long unreadMessageNum = list.get(i).getNoReadNum();
        if (unreadMessageNum == 0) {
            // 隐藏红点数
            viewHolder.isreadnum.setVisibility(View.GONE);
        } else {
            viewHolder.isreadnum.setVisibility(View.VISIBLE);
            // Counts above 99 are capped, e.g. 150 unread shows "99+".
            if (unreadMessageNum > 99){
                viewHolder.isreadnum.setText("99+");
            }else {
                viewHolder.isreadnum.setText(unreadMessageNum+"");
            }

        }

        // Any exception from the SDK lookups is printed, and the row keeps the placeholder texts
        // already set.
        try {
            int size=0;
            int page=1;
            List<TIMMessage> msgList = new ArrayList<>();
            // Each pass asks getLastMsgs for a value one higher while the last entry returned is a
            // custom message. The loop ends when the result is empty, when its size matches the
            // previous pass, or after one non-custom message is shown.
            while (true){
                // Cleared each pass so the size compared below is the whole new result, not an
                // accumulation.
                msgList.clear();
                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(list.get(i).getID()));//通过群id找到相应群聊的会话通道

                TIMConversationExt getConver = new TIMConversationExt(conversation);
                List<TIMMessage> lastmsg=getConver.getLastMsgs(page);
                msgList.addAll(lastmsg);
                // An unchanged size means the larger request brought nothing new, which also ends
                // a run of only custom messages.
                if(msgList.size() == size){
                    break;
                }
                size = msgList.size();
                if(msgList.size() == 0){
                    break;
                }
                TIMMessage message = msgList.get(msgList.size()-1);
                if(Util.messageIsCustomMsg(MessageFactory.getMessage(message))){
                    //如果是自定义消息,则查询下一页的消息
                    page++;
                    continue;
                }
                // Every element overwrites the time and preview, so in a multi-element message the
                // last element decides what is shown.
                if (message.getElementCount() > 0) {
                    for (int m = 0; m < message.getElementCount(); m++) {
                        TIMElem elem = message.getElement(m);
                        TIMElemType elemType = elem.getType();//获取元素类型
                        list.get(i).setLastMessageTime(message.timestamp());// 最新消息时间
                        TimeUtil.getChatTimeStr(message.timestamp());
                        viewHolder. tv_qunzu_time.setText(TimeUtil.getChatTimeStr(message.timestamp()));
                        // Revoked status wins over the element type.
                        if (message.status() == TIMMessageStatus.HasRevoked){//当前这条消息是撤回状态？要改变最后一条消息状态
                            if (message.isSelf()){
                                viewHolder.tv_qunzu_xiaoxi.setText("你撤回了一条消息");
                            }else {
                                viewHolder.tv_qunzu_xiaoxi.setText(message.getSenderGroupMemberProfile().getNameCard()+"撤回了一条消息");
                            }

                        }else if(elemType == TIMElemType.Text){
                            //文本消息
                            TIMTextElem textElem = (TIMTextElem) elem;
                            //判断是否包含@一类字段
                            if(textElem.getText().contains("〆")){
                                // '〆' separates the visible text (split[0]) from the list of
                                // mentioned members.
                                String[] split = textElem.getText().split("〆");
                                String text = split[0];
                                viewHolder.tv_qunzu_xiaoxi.setText(text);
                                if(showAttent(split)){
                                    boolean isRead = new TIMMessageExt(message).isRead(); //false 未阅读
                                    // This bean flag is what the Face branch below reads instead
                                    // of the message's own read state.
                                    list.get(i).setRead(false);
                                    if(!isRead){
                                        list.get(i).setRead(false);
                                        viewHolder.tv_qunzu_attent.setVisibility(View.VISIBLE);
                                        viewHolder.tv_qunzu_attent.setText("[有人@我]");
                                        viewHolder.tv_qunzu_xiaoxi.setText(message.getSenderProfile().getNickName() +":@" + list.get(i).getGroupName());
                                    }else {
                                        viewHolder.tv_qunzu_attent.setVisibility(View.GONE);
                                        viewHolder.tv_qunzu_xiaoxi.setText("[文字消息]");
                                    }
                                }
                            }else {
                                viewHolder.tv_qunzu_attent.setVisibility(View.GONE);
                                viewHolder.tv_qunzu_xiaoxi.setText(textElem.getText());
                            }

                        }else if(elemType == TIMElemType.Image){
                            viewHolder.tv_qunzu_attent.setVisibility(View.GONE);
                            //图片消息
                            TIMImageElem imageElem =(TIMImageElem) elem;
                            viewHolder.tv_qunzu_xiaoxi.setText("[图片消息]");
                        }else if(elemType == TIMElemType.Sound){
                            viewHolder.tv_qunzu_attent.setVisibility(View.GONE);
                            //语音消息
                            TIMSoundElem timSoundElem =(TIMSoundElem) elem;
                            viewHolder.tv_qunzu_xiaoxi.setText("[语音消息]");
                        }else if(elemType == TIMElemType.Face){
                            // 表情消息

                            viewHolder.tv_qunzu_attent.setVisibility(View.GONE);
                            TIMFaceElem faceElem =(TIMFaceElem) elem;

                            if(!list.get(i).isRead()){
                                viewHolder.tv_qunzu_attent.setVisibility(View.VISIBLE);
                                viewHolder.tv_qunzu_attent.setText("[有人@我]");
                                viewHolder.tv_qunzu_xiaoxi.setText(message.getSenderProfile().getNickName() +":@" + list.get(i).getGroupName());
                            }else {
                                viewHolder.tv_qunzu_xiaoxi.setText("[表情消息]");
                            }

                        }else if(elemType == TIMElemType.Video){
                            //视频消息
                            viewHolder.tv_qunzu_attent.setVisibility(View.GONE);
                            viewHolder.tv_qunzu_xiaoxi.setText("[视频消息]");
                        }else if(elemType == TIMElemType.Custom){
                            // 自定义消息
                            viewHolder.tv_qunzu_attent.setVisibility(View.GONE);
                            TIMCustomElem vCustElem = (TIMCustomElem) elem;
                            byte[] data = vCustElem.getData();
                            String mMessageType = Util.getMessageTye(data);
                            // Only the "library" custom type gets a label; other custom types
                            // leave the preview as it was.
                            if(!StringUtils.isEmpty(mMessageType)) {
                                if("library".equalsIgnoreCase(mMessageType)) {
                                    viewHolder.tv_qunzu_xiaoxi.setText("[文件消息]");
                                }

                            }
                        }else {
                            viewHolder.tv_qunzu_attent.setVisibility(View.GONE);
                            viewHolder.tv_qunzu_xiaoxi.setText("暂无最新消息");
                        }
                    }
                }
                // Reached only for a non-custom message, so at most one message is ever rendered.
                break;
            }
            // An empty result hides the mention label and shows the no-message placeholder.
            if(msgList == null || msgList.size()==0 ){
                viewHolder.tv_qunzu_attent.setVisibility(View.GONE);
                viewHolder.tv_qunzu_xiaoxi.setText("暂无最新消息");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * True only when split[1], divided on '曱', holds an entry equal to the stored user ID; a text
     * without a second part returns false.
     */
    private boolean showAttent(String[] split) {
        // 查找是否有人@自己了
        if(split.length > 1 && split[1]!=null) {
            String members[] = split[1].split("曱");
            for(int m = 0;m<members.length;m++){
                String myName = ExampleApplication.sharedPreferences.readUserId();
                if(members[m].equals(myName)){
                    return true;
                }
            }

        }


        return false;
    }


    private class ViewHolder {
        private ImageView iv_qunzu_tubiao;
        private TextView tv_qunzu_name;
        private TextView tv_qunzu_attent;
        private TextView tv_qunzu_time;
        private TextView tv_qunzu_xiaoxi;
        private TextView isreadnum;


    }
}
