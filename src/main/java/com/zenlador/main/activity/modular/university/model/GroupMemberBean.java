package com.zenlador.main.activity.modular.university.model;

import java.util.List;

/**
 * Members of a group (group/getGroupMember): "result" lists them, the owner first.
 */
public class GroupMemberBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private int ID;
        private int UserID;
        private String NickName;
        private String UserPhone;
        private String UserHeadPic;
        private String Jop;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getUserPhone() {
            return UserPhone;
        }

        public void setUserPhone(String UserPhone) {
            this.UserPhone = UserPhone;
        }

        public String getUserHeadPic() {
            return UserHeadPic;
        }

        public void setUserHeadPic(String UserHeadPic) {
            this.UserHeadPic = UserHeadPic;
        }

        public String getJop() {
            return Jop;
        }

        public void setJop(String Jop) {
            this.Jop = Jop;
        }
    }
}
