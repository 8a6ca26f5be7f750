/*
 * Models a group-detail response: an outer object whose result holds the group's identifiers,
 * creator, creation time, names, notice texts, flags, logo and a list of member entries. getResult
 * is null until setResult runs, and GroupMember stays null until its own setter runs. Nothing is
 * computed except the creation time, which is stored as a double and handed out truncated to a
 * long. Each of the delete and system flags has two accessor pairs, and both pairs act on the same
 * field.
 */
package com.zenlador.main.activity.modular.university.model;

import java.util.List;

/**
 * {"result":{"CUID":5,
 * "CreatedBy":17,"CreatedOn":1514271995.857,
 * "GroupName":"第一个888888888888999999999",
 * "ID":28,"IsDelete":false,
 * "IsSystem":false,
 * "MemberNum":2,
 * "NickName":"第一个888888888888999999999",
 * "NoticeEditor":"这是三个公告详情啊",
 * "GroupMember":[{"ID":61,"UserID":17,
 * "UserHeadPic":"/image/17/2017/11/09/179514597493346291199744349810.PNG"},
 * {"ID":62,"UserID":27,
 * "UserHeadPic":"/image/27/2017/11/11/273067437371104504853223665560.PNG"}]}}
 */

public class GroupInfoBean {

    /**
     * result : {"CUID":5,"CreatedBy":17,"CreatedOn":1514271995.857,
     * "GroupName":"第一个888888888888999999999",
     * "ID":28,"IsDelete":false,"IsSystem":false,
     * "MemberNum":2,"NickName":"第一个888888888888999999999",
     * "NoticeEditor":"这是三个公告详情啊","GroupMember":[{"ID":61,"UserID":17,
     * "UserHeadPic":"/image/17/2017/11/09/179514597493346291199744349810.PNG"},
     * {"ID":62,"UserID":27,"UserHeadPic":"/image/27/2017/11/11/273067437371104504853223665560.PNG"}]}
     */

    private ResultBean result;

    /**
     * Returns null until setResult runs, so reading any nested field needs a null check first.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * CUID : 5
         * CreatedBy : 17
         * CreatedOn : 1514271995.857
         * GroupName : 第一个888888888888999999999
         * ID : 28
         * IsDelete : false
         * IsSystem : false
         * MemberNum : 2
         * NickName : 第一个888888888888999999999
         * NoticeEditor : 这是三个公告详情啊
         * GroupMember : [{"ID":61,"UserID":17,"UserHeadPic":"/image/17/2017/11/09/179514597493346291199744349810.PNG"},{"ID":62,"UserID":27,"UserHeadPic":"/image/27/2017/11/11/273067437371104504853223665560.PNG"}]
         */

        private int CUID;
        private int CreatedBy;

        /**
         * Kept as a double so that a value with a fractional part, like the sample's, fits;
         * getCreatedOn decides how it is returned.
         */
        private double CreatedOn;
        private String GroupName;
        private int ID;
        private boolean IsDelete;
        private boolean IsSystem;
        private String Logo;
        private int MemberNum;
        private String NickName;
        private String NoticeEditor;

        private String UserPhone;
        private String Notice;

        /**
         * isDelete/setDelete and isIsDelete/setIsDelete read and write the same IsDelete field, so
         * a change through either pair is seen by the other.
         */
        public boolean isDelete() {
            return IsDelete;
        }

        public void setDelete(boolean delete) {
            IsDelete = delete;
        }

        /**
         * Like the delete pair, isSystem/setSystem share the IsSystem field with
         * isIsSystem/setIsSystem.
         */
        public boolean isSystem() {
            return IsSystem;
        }

        public void setSystem(boolean system) {
            IsSystem = system;
        }

        public String getNoticeEditor() {
            return NoticeEditor;
        }

        public void setNoticeEditor(String noticeEditor) {
            NoticeEditor = noticeEditor;
        }

        public String getUserPhone() {
            return UserPhone;
        }

        public void setUserPhone(String userPhone) {
            UserPhone = userPhone;
        }

        /**
         * Declared after the first accessors but part of ResultBean like the other fields; it is
         * null until setGroupMember runs, and MemberNum is a separate stored count that nothing
         * here keeps equal to this list's size.
         */
        private List<GroupMemberBean> GroupMember;

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String groupName) {
            GroupName = groupName;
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

        public void setNotice(String notice) {
            Notice = notice;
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

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        /**
         * The cast drops the fractional part toward zero: a stored 12.9 comes back as 12, and
         * -12.9 comes back as -12.
         */
        public long getCreatedOn() {
            return (long) CreatedOn;
        }

        /**
         * The long widens to double on assignment, so values above 2^53 lose precision; whole
         * seconds set here come back unchanged.
         */
        public void setCreatedOn(long CreatedOn) {
            this.CreatedOn = CreatedOn;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public int getMemberNum() {
            return MemberNum;
        }

        public void setMemberNum(int MemberNum) {
            this.MemberNum = MemberNum;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public List<GroupMemberBean> getGroupMember() {
            return GroupMember;
        }

        public void setGroupMember(List<GroupMemberBean> GroupMember) {
            this.GroupMember = GroupMember;
        }

        /**
         * Each entry pairs an entry ID with a user ID, a head-picture path and a nickname; the
         * sample lists two entries, each with its own ID and UserID.
         */
        public static class GroupMemberBean {
            /**
             * ID : 61
             * UserID : 17
             * UserHeadPic : /image/17/2017/11/09/179514597493346291199744349810.PNG
             */

            private int ID;
            private int UserID;
            private String UserHeadPic;
            private String NickName;

            public int getUserID() {
                return UserID;
            }

            public void setUserID(int userID) {
                UserID = userID;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getNickName() {
                return NickName;
            }

            public void setNickName(String nickName) {
                NickName = nickName;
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
