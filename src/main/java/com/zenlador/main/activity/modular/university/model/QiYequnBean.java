/*
 * Wraps a list of ResultBean entries, each holding one group's settings with its latest message
 * preview and unread state, and gives those entries an order by lastMessageTime. The outer class
 * only stores the list reference passed to setResult and hands the same reference back from
 * getResult. A sort over that list calls ResultBean.compareTo, which puts larger lastMessageTime
 * values ahead of smaller ones, so a change to lastMessageTime only shows in the order after the
 * list is sorted again.
 */
package com.zenlador.main.activity.modular.university.model;

import java.util.List;

public class QiYequnBean implements Comparable {

    /**
     * Stays null until setResult runs, so getResult can return null and callers must check before
     * iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    @Override
    public int compareTo(Object o) {
        return 0;
    }

    /**
     * One group entry whose setters change its state in place; its compareTo looks at
     * lastMessageTime alone and ignores every other field.
     */
    public static class ResultBean implements Comparable {

        private String GroupName;
        private int CUID;
        private int CreatedBy;
        private String Notice;
        private boolean IsDelete;
        private boolean IsShield;

        public boolean isShield() {
            return IsShield;
        }

        public void setShield(boolean shield) {
            IsShield = shield;
        }

        private boolean IsSystem;
        private int ID;
        private long CreatedOn;
        private String Logo;

        /**
         * Sort key for compareTo; it starts at 0, so an entry whose time is never set sorts after
         * every entry with a positive time (this 0, other 50 gives 50 > 0, so 1 is returned).
         */
        private long lastMessageTime;
        private String lastimgmessage;
        private String lastsoundmessage;
        private String lastfacemessage;
        /**
         * Unread count kept apart from isRead; setting one leaves the other unchanged.
         */
        private long noReadNum;
        private String lastmessage;

        //标识是否读
        private boolean isRead = true;


        /**
         * A new entry reports true here because the field starts as true, while IsDelete, IsShield
         * and IsSystem start false.
         */
        public boolean isRead() {
            return isRead;
        }

        public void setRead(boolean read) {
            isRead = read;
        }


        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }

        public int getCUID() {
            return CUID;
        }

        public void setCUID(int CUID) {
            this.CUID = CUID;
        }

        public int getCreatedBy() {
            return CreatedBy;
        }

        public void setCreatedBy(int CreatedBy) {
            this.CreatedBy = CreatedBy;
        }

        public String getNotice() {
            return Notice;
        }

        public void setNotice(String Notice) {
            this.Notice = Notice;
        }

        public boolean isDelete() {
            return IsDelete;
        }

        public void setDelete(boolean delete) {
            IsDelete = delete;
        }

        public boolean isSystem() {
            return IsSystem;
        }

        public void setSystem(boolean system) {
            IsSystem = system;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public long getCreatedOn() {
            return CreatedOn;
        }

        public void setCreatedOn(long CreatedOn) {
            this.CreatedOn = CreatedOn;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public long getLastMessageTime() {
            return lastMessageTime;
        }

        public void setLastMessageTime(long lastMessageTime) {
            this.lastMessageTime = lastMessageTime;
        }

        public String getLastimgmessage() {
            return lastimgmessage;
        }

        public void setLastimgmessage(String lastimgmessage) {
            this.lastimgmessage = lastimgmessage;
        }

        public String getLastsoundmessage() {
            return lastsoundmessage;
        }

        public void setLastsoundmessage(String lastsoundmessage) {
            this.lastsoundmessage = lastsoundmessage;
        }

        public String getLastfacemessage() {
            return lastfacemessage;
        }

        public void setLastfacemessage(String lastfacemessage) {
            this.lastfacemessage = lastfacemessage;
        }

        public long getNoReadNum() {
            return noReadNum;
        }

        public void setNoReadNum(long noReadNum) {
            this.noReadNum = noReadNum;
        }

        public String getLastmessage() {
            return lastmessage;
        }

        public void setLastmessage(String lastmessage) {
            this.lastmessage = lastmessage;
        }

        // Newest last message first
        @Override
        public int compareTo(Object o) {
            // Any other type throws ClassCastException, and so does null, since instanceof is
            // false for null.
            if (!(o instanceof ResultBean)) {
                throw new ClassCastException();
            }
            long f = ((ResultBean) o).getLastMessageTime();
            long s = this.getLastMessageTime();
            // Difference is other minus this: other 1500 and this 1000 give 500, so 1 is returned
            // and this entry goes after the newer one; swapping them gives -500 and -1.
            long result = f - s;

            // Only the sign is returned, so the int result never carries the long magnitude.
            if (result > 0) {
                return 1;
            } else if (result < 0) {
                return -1;
            } else {
                return 0;
            }

        }

    }




}
