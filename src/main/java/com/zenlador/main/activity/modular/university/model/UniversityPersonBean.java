/*
 * Three-level holder: the outer bean wraps one ResultBean, which wraps a list of PeoplesBean, each
 * with CUID, UserPhone, UserID, Jop, ID, CreatedOn, NickName and UserHeadPic. A caller reaches a
 * person through getResult().getPeoples().get(i); the result and the list are null until their
 * setters run, so each step needs a null check.
 */
package com.zenlador.main.activity.modular.university.model;

import java.util.List;

public class UniversityPersonBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Stored as the reference passed in; changing the list the caller gave also changes what
         * getPeoples returns.
         */
        private List<PeoplesBean> peoples;

        public List<PeoplesBean> getPeoples() {
            return peoples;
        }

        public void setPeoples(List<PeoplesBean> peoples) {
            this.peoples = peoples;
        }

        public static class PeoplesBean {

            private int CUID;
            /**
             * Held as a String, so leading zeros or a plus sign stay as given.
             */
            private String UserPhone;
            private int UserID;
            private String Jop;
            private int ID;
            /**
             * A long here, while QunZunBean keeps its CreatedOn as a String.
             */
            private long CreatedOn;
            private String NickName;
            /**
             * Stored as given; nothing here checks or builds the picture value.
             */
            private String UserHeadPic;

            public int getCUID() {
                return CUID;
            }

            public void setCUID(int CUID) {
                this.CUID = CUID;
            }

            public String getUserPhone() {
                return UserPhone;
            }

            public void setUserPhone(String UserPhone) {
                this.UserPhone = UserPhone;
            }

            public int getUserID() {
                return UserID;
            }

            public void setUserID(int UserID) {
                this.UserID = UserID;
            }

            public String getJop() {
                return Jop;
            }

            public void setJop(String Jop) {
                this.Jop = Jop;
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

            public String getNickName() {
                return NickName;
            }

            public void setNickName(String NickName) {
                this.NickName = NickName;
            }

            public String getUserHeadPic() {
                return UserHeadPic;
            }

            public void setUserHeadPic(String UserHeadPic) {
                this.UserHeadPic = UserHeadPic;
            }
        }
    }
}
