/*
 * A custom message that announces a user leaving a live room. Parsing an incoming payload fills a
 * PeopleQuitBean; building from a bean produces an outgoing TIMMessage with a JSON custom element
 * and offline push turned off. It draws nothing in the chat list: showMessage is empty, getSummary
 * returns null and save does nothing.
 */
package com.zenlador.main.activity.tencent;

import android.content.Context;

import com.zenlador.main.activity.modular.university.adapter.ChatAdapter;
import com.zenlador.main.activity.modular.university.model.PeopleQuitBean;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleQuitLiveMessage extends Message {

    private PeopleQuitBean bean;

    public PeopleQuitBean getBean() {
        return bean;
    }

    public PeopleQuitLiveMessage(TIMMessage message) {
        this.message = message;
        // Assumes element 0 is a TIMCustomElem, which holds when MessageFactory created this
        // object for the "quitLiveRoom" type.
        bean = parse(((TIMCustomElem) message.getElement(0)).getData());
    }

    public PeopleQuitLiveMessage(PeopleQuitBean bean) {
        this.bean = bean;
        message = new TIMMessage();
        String data = "";
        JSONObject jsonObject = new JSONObject();
        try {
            // The "type" value matches the key MessageFactory looks for, so receivers map this
            // payload back to this class.
            jsonObject.put("type", "quitLiveRoom");//退出直播间
            jsonObject.put("userid", bean.getUserid());
            jsonObject.put("uniqueid", "未定义");
            data = jsonObject.toString();
            TIMCustomElem customElem = new TIMCustomElem();
            // getBytes() uses the platform default charset, which is UTF-8 on Android and matches
            // the UTF-8 decoding in parse.
            customElem.setData(data.getBytes());
            message.addElement(customElem);
            TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
            // Disabling offline push means offline recipients get no push notification for this
            // message.
            settings.setEnabled(false);
            message.setOfflinePushSettings(settings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private PeopleQuitBean parse(byte[] data) {
        PeopleQuitBean bean = new PeopleQuitBean();

        String str;
        try {
            // On a decoding or JSON error, the bean comes back holding whatever fields were read;
            // for example, a payload that lacks "userid" leaves userid unset.
            str = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(str);
            bean.setType(jsonObject.getString("type"));
            bean.setUserid(jsonObject.getString("userid"));
        } catch (IOException | JSONException e) {
            return bean;
        }
        return bean;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {

    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void save() {
    }


}
