/*
 * Holds one pushed message in two levels: the outer object has only a result field, and the nested
 * ResultBean carries the message itself. ResultBean groups text fields (Title, Text, ImgUrl,
 * JumpTo, OtherEx1), three long time values (CreateOn, StartDate, EndDate) and int codes such as
 * JumpType, MsgType, Enabled, Deleted, Push, ToUserType and Clicknum. Callers read the message
 * through getResult() and then the ResultBean getters; no code here checks or converts any value.
 */
package com.zenlador.main.activity.modular.bottommentvip.model;

public class PushMessageDilog{

    /**
     * This stays null until setResult runs, so callers of getResult() must handle a missing result
     * before reading its fields.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Because it is a static nested class, a ResultBean can be created without an outer
     * PushMessageDilog instance and used on its own.
     */
    public static class ResultBean {

        private String OtherEx1;
        /**
         * The three time values are longs stored as given; nothing here checks that StartDate
         * comes before EndDate.
         */
        private long CreateOn;
        private String JumpTo;
        private String Title;
        private int Enabled;
        private String Text;
        /**
         * JumpType and JumpTo are separate fields set independently; this class does not tie one
         * value to the other.
         */
        private int JumpType;
        private int MsgType;
        private String ImgUrl;
        private long EndDate;
        private long StartDate;
        private int ID;
        /**
         * Enabled, Deleted and Push are ints, not booleans, so any int is accepted and unset ones
         * read 0.
         */
        private int Deleted;
        private int Push;
        private int ToUserType;
        private int Clicknum;

        public String getOtherEx1() {
            return OtherEx1;
        }

        public void setOtherEx1(String OtherEx1) {
            this.OtherEx1 = OtherEx1;
        }

        public long getCreateOn() {
            return CreateOn;
        }

        public void setCreateOn(long CreateOn) {
            this.CreateOn = CreateOn;
        }

        public String getJumpTo() {
            return JumpTo;
        }

        public void setJumpTo(String JumpTo) {
            this.JumpTo = JumpTo;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getEnabled() {
            return Enabled;
        }

        public void setEnabled(int Enabled) {
            this.Enabled = Enabled;
        }

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }

        public int getJumpType() {
            return JumpType;
        }

        public void setJumpType(int JumpType) {
            this.JumpType = JumpType;
        }

        public int getMsgType() {
            return MsgType;
        }

        public void setMsgType(int MsgType) {
            this.MsgType = MsgType;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public long getEndDate() {
            return EndDate;
        }

        public void setEndDate(long EndDate) {
            this.EndDate = EndDate;
        }

        public long getStartDate() {
            return StartDate;
        }

        public void setStartDate(long StartDate) {
            this.StartDate = StartDate;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getDeleted() {
            return Deleted;
        }

        public void setDeleted(int Deleted) {
            this.Deleted = Deleted;
        }

        public int getPush() {
            return Push;
        }

        public void setPush(int Push) {
            this.Push = Push;
        }

        public int getToUserType() {
            return ToUserType;
        }

        public void setToUserType(int ToUserType) {
            this.ToUserType = ToUserType;
        }

        public int getClicknum() {
            return Clicknum;
        }

        public void setClicknum(int Clicknum) {
            this.Clicknum = Clicknum;
        }
    }
}
