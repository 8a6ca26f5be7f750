/*
 * Wraps a list of user records under a result key. Each record carries a head-picture path, a
 * numeric user ID, a nickname and a phone, filled through setters and read back through getters.
 */
package com.zenlador.main.activity.modular.university.model;

import java.util.List;

public class AlreadyDistribution {


    /**
     * Stays null until setResult is called, so callers need a null check before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Has the same four fields as NoAssigners.ResultBean, but the two are separate types and
     * cannot be assigned to each other.
     */
    public static class ResultBean {


        /**
         * UserHeadPic : /image/3/2017/06/23/37_az_20170623165553789.png
         * UserID : 3
         */

        private String UserHeadPic;
        private int UserID;
        private String UserNickName;
        private String UserPhone;

        public String getUserHeadPic() {
            return UserHeadPic;
        }

        public void setUserHeadPic(String UserHeadPic) {
            this.UserHeadPic = UserHeadPic;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public void setUserNickName(String UserNickName) {
            this.UserNickName = UserNickName;
        }

        public String getUserPhone() {
            return UserPhone;
        }

        public void setUserPhone(String UserPhone) {
            this.UserPhone = UserPhone;
        }
    }
}
