/*
 * Carries one of three payloads: a list of address-book contacts, a course id string, or group
 * information. Each constructor fills only its own field, so the getters for the other two return
 * null, and a receiver must check which one is set.
 */
package com.zenlador.main.activity.modular.university.adapter;

import com.zenlador.main.activity.modular.university.model.GroupInformationBean;
import com.zenlador.main.activity.modular.university.model.PhonePersonBean;

import java.util.ArrayList;

public class MessageEvent {
    public String CourseId;
    private ArrayList<PhonePersonBean.PhoneAddressBookBean> message;
    private GroupInformationBean messages;

    public MessageEvent(ArrayList<PhonePersonBean.PhoneAddressBookBean> message) {
        this.message = message;
    }

    public MessageEvent(String mess) {
        this.CourseId = mess;
    }

    public MessageEvent(GroupInformationBean messages) {
        this.messages = messages;
    }

    public ArrayList<PhonePersonBean.PhoneAddressBookBean> getMessage() {
        return this.message;
    }

    public GroupInformationBean getMessages() {
        return this.messages;
    }

    public void setMessage(ArrayList<PhonePersonBean.PhoneAddressBookBean> message) {
        this.message = message;
    }
}
