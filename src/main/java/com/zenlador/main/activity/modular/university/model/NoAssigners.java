/*
 * Wraps a list of user records under result, each with a head-picture path, a numeric user ID, a
 * nickname and a phone; the shape matches AlreadyDistribution, but it is a separate type.
 */
package com.zenlador.main.activity.modular.university.model;

import java.util.List;

public class NoAssigners {


    /**
     * Null until setResult runs, so an empty list and a missing list are different states.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String UserHeadPic;
        /**
         * Defaults to 0 when never set.
         */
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
