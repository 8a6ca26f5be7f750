/*
 * Models a live-stream event chat message (start, close, entering the room) carried as a JSON
 * custom element. A received TIMMessage is parsed into a LiveMessageBean. The bean constructor
 * builds an outgoing TIMMessage typed "Live" with offline push off. Rendering hides both chat
 * panels and shows the bean's text as a system-message line.
 */
package com.zenlador.main.activity.tencent;

import android.content.Context;
import android.view.View;

import com.zenlador.main.activity.modular.university.adapter.ChatAdapter;
import com.zenlador.main.activity.modular.university.model.LiveMessageBean;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMessage extends Message
{
    private LiveMessageBean liveMessageBean;

    public LiveMessageBean getLiveMessageBean()
    {
        return liveMessageBean;
    }

    public LiveMessage(TIMMessage message)
    {
        this.message = message;
        // Requires element 0 to be a TIMCustomElem; any other element kind makes the cast throw.
        liveMessageBean = parse(((TIMCustomElem) message.getElement(0)).getData());
    }
    public void save()
    {

    }

    /**
     * Reads six keys in order from UTF-8 JSON and swallows any failure. For example, if
     * userHeaderImg is absent, type, uniqueid, liveType and message are set but userHeaderImg and
     * userid stay unset.
     */
    private LiveMessageBean parse(byte[] data)
    {
        LiveMessageBean bean = new LiveMessageBean();
        String jsonStr;
        try
        {
            jsonStr = new String(data, "UTF-8");
            JSONObject json = new JSONObject(jsonStr);
            bean.setType(json.getString("type"));
            bean.setUniqueid(json.getString("uniqueid"));
            bean.setLiveType(json.getString("liveType"));
            bean.setMessage(json.getString("message"));
            bean.setUserHeaderImg(json.getString("userHeaderImg"));
            bean.setUserid(json.getString("userid"));
        }
        catch (IOException | JSONException e)
        {
        }
        return bean;
    }

    public LiveMessage(LiveMessageBean liveMessageBean)
    {
        this.liveMessageBean = liveMessageBean;
        message = new TIMMessage();
        JSONObject data = new JSONObject();
        try
        {
            data.put("uniqueid", liveMessageBean.getUniqueid());
            data.put("liveType", liveMessageBean.getLiveType());
            data.put("message", liveMessageBean.getMessage());
            data.put("userid", liveMessageBean.getUserid());
            data.put("userHeaderImg", liveMessageBean.getUserHeaderImg());

            // The type is fixed to "Live" regardless of the bean's type. A null uniqueid is
            // replaced next, because org.json omits null-valued keys and the receiving parse would
            // then stop at that key.
            data.put("type", "Live");
            if (liveMessageBean.getUniqueid() == null)
            {
                data.put("uniqueid", "未定义");
            }
            String str = data.toString();
            //自定义
            TIMCustomElem customElem = new TIMCustomElem();
            customElem.setData(str.getBytes());
            message.addElement(customElem);
            //关闭离线推送
            TIMMessageOfflinePushSettings pushSettings = new TIMMessageOfflinePushSettings();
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

        String type = liveMessageBean.getLiveType();
        // All three known live types show the same message text. Any other liveType leaves the
        // systemMessage text unset by this method, but the view is still made visible below.
        if ("startLive".equals(type))
        {
            // Appending "" turns a null message into the text "null" rather than passing null to
            // setText.
            viewHolder.systemMessage.setText(liveMessageBean.getMessage() + "");
        }
        else if ("closeLive".equals(type))
        {

            viewHolder.systemMessage.setText(liveMessageBean.getMessage() + "");
        }
        else if ("enterLiveRoom".equals(type))
        {
            viewHolder.systemMessage.setText(liveMessageBean.getMessage() + "");

        }

        // Hiding both side panels leaves the row showing only the system message line.
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public String getSummary()
    {
        return null;
    }

}
