/*
 * Models a group-information response laid out like GroupInfoBean: result holds the group
 * identifiers, creator, creation time, names, notice, flags, logo and a member list, and each
 * member holds an ID, user ID, nickname and head picture. Unlike GroupInfoBean, CreatedOn is a
 * long that is both stored and returned, each flag has a single accessor pair, and there is no
 * NoticeEditor or UserPhone field. All values pass through unchanged.
 */
package com.zenlador.main.activity.modular.university.model;

import java.util.List;

public class GroupInformationBean {

    /**
     * result : {"CUID":8,"CreatedBy":28,"CreatedOn":1513565509.873,"GroupName":"大学习12/18","ID":3,
     * "IsDelete":false,"IsSystem":false,
     * "MemberNum":3,"NickName":"大学习12/18","Notice":"","GroupMember":[{"ID":17,
     * "UserID":28},{"ID":18,
     * "UserID":29},{"ID":16,
     * "UserID":27}]}
     */

    private ResultBean result;

    /**
     * Null until setResult runs, so callers read the nested group fields only after checking it.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * CUID : 8
         * CreatedBy : 28
         * CreatedOn : 1513565509.873
         * GroupName : 大学习12/18
         * ID : 3
         * IsDelete : false
         * IsSystem : false
         * MemberNum : 3
         * NickName : 大学习12/18
         * Notice :
         * GroupMember : [{"ID":17,"UserID":28},{"ID":18,"UserID":29},{"ID":16,"UserID":27}]
         */

        private int CUID;
        private int CreatedBy;
        /**
         * A long holds whole numbers only, so it cannot keep the fractional part that the sample
         * value carries.
         */
        private long CreatedOn;
        private String GroupName;
        private int ID;
        private boolean IsDelete;
        private boolean IsSystem;
        private String Logo;
        /**
         * A stored count independent of GroupMember; the sample has MemberNum 3 and three member
         * entries, but nothing here enforces that match.
         */
        private int MemberNum;
        private String NickName;
        /**
         * May be an empty string, as in the sample, which is a different state from null when the
         * field was never set.
         */
        private String Notice;
        private List<GroupMemberBean> GroupMember;

        /**
         * Returns the stored long directly with no cast, unlike GroupInfoBean.getCreatedOn, which
         * truncates a double.
         */
        public long getCreatedOn() {
            return CreatedOn;
        }

        public void setCreatedOn(long createdOn) {
            CreatedOn = createdOn;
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

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public boolean isIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(boolean IsDelete) {
            this.IsDelete = IsDelete;
        }

        public boolean isIsSystem() {
            return IsSystem;
        }

        public void setIsSystem(boolean IsSystem) {
            this.IsSystem = IsSystem;
        }



        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public int getMemberNum() {
            return MemberNum;
        }

        public void setMemberNum(int MemberNum) {
            this.MemberNum = MemberNum;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getNotice() {
            return Notice;
        }

        public void setNotice(String Notice) {
            this.Notice = Notice;
        }

        public List<GroupMemberBean> getGroupMember() {
            return GroupMember;
        }

        public void setGroupMember(List<GroupMemberBean> GroupMember) {
            this.GroupMember = GroupMember;
        }

        /**
         * The sample entries carry only ID and UserID, so NickName and UserHeadPic stay null when
         * the payload leaves them out.
         */
        public static class GroupMemberBean {
            /**
             * ID : 17
             * UserID : 28
             */

            private int ID;
            private String NickName;
            private String UserHeadPic;
            private int UserID;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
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

            public int getUserID() {
                return UserID;
            }

            public void setUserID(int UserID) {
                this.UserID = UserID;
            }
        }
    }
}
