/*
 * Carries one user record's fields as a mutable bean whose fields are named as capitalized keys,
 * each reached only through its own getter and setter. No accessor validates or converts anything,
 * so every value is stored exactly as given and read back unchanged. Until set, int and long
 * fields read as 0, booleans as false and strings as null. The class keeps no other state and
 * needs no order of calls.
 */
package com.zenlador.main.activity.modular.mine.model;

public class UserBean {
    /**
     * Every field is private, so outside code can only reach it through the matching accessor
     * below.
     */
    private int CreateBy;
    private long CreatedOn;
    private String DeviceID;
    private int ID;
    private boolean IsDelete;
    private boolean IsEnable;
    private long UserBirthday;
    private int UserCash;
    private String UserCity;
    private int UserCloud;
    private String UserEmail;
    private int UserExp;
    private int UserGrade;
    private String UserHeadPic;
    private String UserIndustry;
    private String UserNickName;
    private String UserPhone;
    /**
     * Held as a plain string like the other text fields; this class does nothing else with it.
     */
    private String UserPwd;
    private int UserRole;
    private int UserScore;
    private int UserSex;

    public int getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(int CreateBy) {
        this.CreateBy = CreateBy;
    }

    public long getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(long CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Bean naming adds an "is" prefix to a field already named with Is, giving isIsDelete;
     * renaming this accessor changes the property name that bean-based tools derive from it.
     */
    public boolean isIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(boolean IsDelete) {
        this.IsDelete = IsDelete;
    }

    /**
     * Same doubled prefix as isIsDelete, for the same reason.
     */
    public boolean isIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(boolean IsEnable) {
        this.IsEnable = IsEnable;
    }

    /**
     * Stored as a long like CreatedOn; this class applies no unit or range check to either.
     */
    public long getUserBirthday() {
        return UserBirthday;
    }

    public void setUserBirthday(long UserBirthday) {
        this.UserBirthday = UserBirthday;
    }

    /**
     * UserCash, UserCloud, UserExp, UserGrade, UserScore, UserRole and UserSex are all plain ints
     * with no range enforced here, so negative values are kept as given.
     */
    public int getUserCash() {
        return UserCash;
    }

    public void setUserCash(int UserCash) {
        this.UserCash = UserCash;
    }

    public String getUserCity() {
        return UserCity;
    }

    public void setUserCity(String UserCity) {
        this.UserCity = UserCity;
    }

    public int getUserCloud() {
        return UserCloud;
    }

    public void setUserCloud(int UserCloud) {
        this.UserCloud = UserCloud;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserEmail(String UserEmail) {
        this.UserEmail = UserEmail;
    }

    public int getUserExp() {
        return UserExp;
    }

    public void setUserExp(int UserExp) {
        this.UserExp = UserExp;
    }

    public int getUserGrade() {
        return UserGrade;
    }

    public void setUserGrade(int UserGrade) {
        this.UserGrade = UserGrade;
    }

    public String getUserHeadPic() {
        return UserHeadPic;
    }

    public void setUserHeadPic(String UserHeadPic) {
        this.UserHeadPic = UserHeadPic;
    }

    public String getUserIndustry() {
        return UserIndustry;
    }

    public void setUserIndustry(String UserIndustry) {
        this.UserIndustry = UserIndustry;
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

    public String getUserPwd() {
        return UserPwd;
    }

    public void setUserPwd(String UserPwd) {
        this.UserPwd = UserPwd;
    }

    public int getUserRole() {
        return UserRole;
    }

    public void setUserRole(int UserRole) {
        this.UserRole = UserRole;
    }

    public int getUserScore() {
        return UserScore;
    }

    public void setUserScore(int UserScore) {
        this.UserScore = UserScore;
    }

    public int getUserSex() {
        return UserSex;
    }

    public void setUserSex(int UserSex) {
        this.UserSex = UserSex;
    }
}
