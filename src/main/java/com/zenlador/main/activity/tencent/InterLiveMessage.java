/*
 * Models a live-status chat message carried as a JSON custom element. One constructor parses a
 * received TIMMessage into an InterLiveMessageBean. The other builds an outgoing TIMMessage from a
 * bean, tags it "LiveStatusTop" and turns off offline push. Rendering puts the bean's type string
 * into the holder's read-count text.
 */
package com.zenlador.main.activity.tencent;

import android.content.Context;

import com.zenlador.main.activity.modular.university.adapter.ChatAdapter;
import com.zenlador.main.activity.modular.university.model.InterLiveMessageBean;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class InterLiveMessage extends Message
{
    private InterLiveMessageBean interLiveMessageBean;

    public InterLiveMessageBean getInterLiveMessageBean()
    {
        return interLiveMessageBean;
    }

    public InterLiveMessage(TIMMessage message)
    {
        this.message = message;
        // Element 0 must be a TIMCustomElem, otherwise this cast throws.
        interLiveMessageBean = parse(((TIMCustomElem) message.getElement(0)).getData());
    }
    public void save()
    {

    }

    /**
     * Reads type, uniqueid, liveType and message from UTF-8 JSON, swallows any failure and returns
     * the partly filled bean. For example, a payload lacking liveType yields a bean with type and
     * uniqueid set and liveType and message unset.
     */
    private InterLiveMessageBean parse(byte[] data)
    {
        InterLiveMessageBean bean = new InterLiveMessageBean();
        String jsonStr;
        try
        {
            jsonStr = new String(data, "UTF-8");
            JSONObject json = new JSONObject(jsonStr);
            bean.setType(json.getString("type"));
            bean.setUniqueid(json.getString("uniqueid" ));
            bean.setLiveType(json.getString("liveType"));
            bean.setMessage(json.getString("message"));
        }
        catch (IOException | JSONException e)
        {
        }
        return bean;
    }
    public static boolean isLiveNotify = false;

    public InterLiveMessage(InterLiveMessageBean interLiveMessageBean)
    {
        this.interLiveMessageBean = interLiveMessageBean;
        message = new TIMMessage();
        JSONObject data = new JSONObject();
        try
        {
            data.put("uniqueid", interLiveMessageBean.getUniqueid());
            data.put("liveType", interLiveMessageBean.getLiveType());
            data.put("message", interLiveMessageBean.getMessage());

            // The outgoing type is always "LiveStatusTop", whatever type the bean carries.
            data.put("type", "LiveStatusTop");
            // org.json drops a key put with a null value, so a null uniqueid would leave the key
            // out and the receiving getString("uniqueid") would fail. A placeholder string is
            // written instead.
            if (interLiveMessageBean.getUniqueid() == null)
            {
                data.put("uniqueid", "未定义");
            }
            String str = data.toString();
            //自定义
            TIMCustomElem customElem = new TIMCustomElem();
            // getBytes uses the platform default charset, which is UTF-8 on Android and matches
            // the UTF-8 decode in parse.
            customElem.setData(str.getBytes());
            message.addElement(customElem);
            //关闭离线推送
            TIMMessageOfflinePushSettings pushSettings = new TIMMessageOfflinePushSettings();
            // Offline push is disabled, so recipients who are not online get no push notification
            // for this message.
            pushSettings.setEnabled(false);
            message.setOfflinePushSettings(pushSettings);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }


    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context)
    {
        clearView(viewHolder);

        boolean isSelf;
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        isSelf = isSelf();
        // Only the type string is shown, in the read-count text view; the live message text itself
        // is not displayed.
        viewHolder.mTextViewReadPeopleCount.setText(interLiveMessageBean.getType());


    }

    @Override
    public String getSummary()
    {
        return null;
    }

}
