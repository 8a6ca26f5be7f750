/*
 * Chooses the Message subclass for a TIMMessage based on the type of its first element. For custom
 * elements, the choice depends on a type string extracted from the payload bytes by
 * Util.getMessageTye.
 */
package com.zenlador.main.activity.tencent;

import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.Util;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

public class MessageFactory {
    private MessageFactory() {
    }

    /**
     * 根据消息类型获对应的消息对象类型
     */
    public static Message getMessage(TIMMessage message) {
        // Only element 0 decides the class; any later elements are not considered here.
        switch (message.getElement(0).getType()) {
            case Text:
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Video:
                return new VideoMessage(message);
            case GroupTips:
                return new GroupTipMessage(message);
            case Custom://判断是否是发送的是否是自定义消息
                TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
                byte[] data = customElem.getData();
                String str = new String(data);

                String meesageTye = Util.getMessageTye(data);
                // Each branch needs a non-empty type that exactly matches a case-sensitive key,
                // such as "Live" or "quitLiveRoom".
                if (!StringUtils.isEmpty(meesageTye) && meesageTye.equals("Live")) {
                    return new LiveMessage(message);
                } else if (!StringUtils.isEmpty(meesageTye) && meesageTye.equals("LiveStatusTop")) {//显示直播顶部的消息
                    return new InterLiveMessage(message);
                } else if (!StringUtils.isEmpty(meesageTye) && meesageTye.equals("Gift")) {
                    return new GiftMessage(message);
                } else if (!StringUtils.isEmpty(meesageTye) && meesageTye.equals("noread")) {//未读消息
                    return new CrashMessage(message);
                } else if (!StringUtils.isEmpty(meesageTye) && meesageTye.equals("quitLiveRoom")) {
                    return new PeopleQuitLiveMessage(message);
                }
            // A custom payload with an empty or unknown type falls through to here, as do unlisted
            // element types, so callers receive null.
            default:
                return null;
            // Although it comes after default, this case still matches GroupSystem, because switch
            // matching ignores case order.
            case GroupSystem:
                return new GroupSystemMessage(message);
        }
    }
}
