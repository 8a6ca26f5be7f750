/*
 * Holds one group entry: identifiers, creator, creation time, name, logo, notice and text flags,
 * next to the latest message preview and unread state, and orders entries by lastMessageTime with
 * larger values first. CompanyID, GroupID, CreatedOn, isTop and UnIntrude are all Strings, so any
 * comparison on them is textual; only lastMessageTime takes part in compareTo. The accessors of
 * the identity and notice fields are final and cannot be overridden by a subclass, while the
 * preview and count accessors can.
 */
package com.zenlador.main.activity.modular.university.model;

public class QunZunBean implements Comparable {

    private String CompanyID;
    private String CreatedBy;
    private String CreatedOn;
    private String GroupCardName;
    /**
     * PersonNum and peopleCount are two independent ints with their own setters; nothing here
     * keeps them equal.
     */
    private int PersonNum;
    private String GroupID;
    private String Hot;
    private String Name;
    private String Logo;
    private String Notice;
    /**
     * A String flag, unlike the boolean IsShield and isCreat; getIsTop returns the stored text
     * unchanged, null by default.
     */
    private String isTop;
    private String UnIntrude;
    private boolean IsShield;
    private boolean isCreat;
    private int title;
    private int peopleCount;
    /**
     * Sort key; it starts at 0, so an entry without a time sorts after all entries with positive
     * times.
     */
    private long lastMessageTime;
    private String lastimgmessage;
    private String lastsoundmessage;
    private String lastfacemessage;
    private long noReadNum;
    private String lastmessage;
    //标识是否读
    private boolean isRead = true;

    public boolean isShield() {
        return IsShield;
    }

    public void setShield(boolean shield) {
        IsShield = shield;
    }

    /**
     * Returns true for a new entry because isRead starts true, while IsShield and isCreat start
     * false.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getGroupCardName() {
        return GroupCardName;
    }

    public void setGroupCardName(String groupCardName) {
        GroupCardName = groupCardName;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public int getPersonNum() {
        return PersonNum;
    }

    public void setPersonNum(int personNum) {
        PersonNum = personNum;
    }

    public boolean isCreat() {
        return isCreat;
    }

    public void setCreat(boolean creat) {
        isCreat = creat;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public long getNoReadNum() {
        return noReadNum;
    }

    public void setNoReadNum(long noReadNum) {
        this.noReadNum = noReadNum;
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

    public String getLastmessage() {
        return lastmessage;
    }

    public void setLastmessage(String lastmessage) {
        this.lastmessage = lastmessage;
    }

    public final String getGroupID() {
        return GroupID;
    }

    public final void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public final String getName() {
        return this.Name;
    }

    public final void setName(String Name) {
        this.Name = Name;
    }


    public final String getCompanyID() {
        return this.CompanyID;
    }

    public final void setCompanyID(String companyID) {
        this.CompanyID = companyID;
    }

    public final String getCreatedBy() {
        return this.CreatedBy;
    }

    public final void setCreatedBy(String creator) {
        this.CreatedBy = creator;
    }

    public final String getCreatedOn() {
        return this.CreatedOn;
    }

    public final void setCreatedOn(String createdOn) {
        this.CreatedOn = createdOn;
    }

    public final String getHot() {
        return this.Hot;
    }

    public final void setHot(String Hot) {
        this.Hot = Hot;
    }

    public final String getLogo() {
        return this.Logo;
    }

    public final void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public final String getNotice() {
        return this.Notice;
    }

    public final void setNotice(String Notice) {
        this.Notice = Notice;
    }


    public final String getIsTop() {
        return this.isTop;
    }

    public final void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public final String getUnIntrude() {
        return this.UnIntrude;
    }

    public final void setUnIntrude(String UnIntrude) {
        this.UnIntrude = UnIntrude;
    }


    // Newest last message first
    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for any other type and for null, since instanceof is false for
        // null; a QiYequnBean.ResultBean is rejected too even though it has the same key.
        if (!(o instanceof QunZunBean)) {
            throw new ClassCastException();
        }
        long f = ((QunZunBean) o).getLastMessageTime();
        long s = this.getLastMessageTime();
        // Other minus this: other 900 and this 1200 give -300, so -1 is returned and this newer
        // entry comes first.
        long result = f - s;

        // Returning only the sign keeps the int result in range whatever the long difference.
        if (result > 0) {
            return 1;
        } else if (result < 0) {
            return -1;
        } else {
            // Equal times give 0, so a stable sort such as Collections.sort keeps those entries in
            // their prior order.
            return 0;
        }

    }

}
