/*
 * Wraps a received IM message whose first element is a custom JSON payload and turns that payload
 * into a CrashMessageBean at construction. Showing, saving and summarising are left empty.
 */
package com.zenlador.main.activity.tencent;

import android.content.Context;

import com.zenlador.main.activity.modular.university.adapter.ChatAdapter;
import com.zenlador.main.activity.modular.university.model.CrashMessageBean;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashMessage extends Message
{
    private CrashMessageBean crashMessageBean;

    public CrashMessageBean getCrashMessageBean()
    {
        return crashMessageBean;
    }
    public void save()
    {

    }
    public CrashMessage(TIMMessage message)
    {
        this.message = message;
        // Casts element 0 to TIMCustomElem, so a message whose first element is another kind
        // throws ClassCastException here.
        crashMessageBean = parse(((TIMCustomElem) message.getElement(0)).getData());
    }

    /**
     * Decodes the bytes as UTF-8 and reads type, groupid, MsgID and ReadCount in that order. A
     * parse error or a missing key is swallowed, so the fields from the failing key onward keep
     * the bean's defaults.
     */
    private CrashMessageBean parse(byte[] data)
    {
        CrashMessageBean bean = new CrashMessageBean();
        String jsonStr;
        try
        {
            jsonStr = new String(data, "UTF-8");
            JSONObject json = new JSONObject(jsonStr);
            bean.setType(json.getString("type"));
            bean.setGroupid(json.getInt("groupid"));
            bean.setMsgID(json.getString("MsgID"));
            bean.setReadCount(json.getInt("ReadCount"));
        }
        catch (IOException | JSONException e)
        {
        }
        return bean;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context)
    {

    }



    @Override
    public String getSummary()
    {
        // Returns null, so callers asking for a summary of this message get no text.
        return null;
    }

}
