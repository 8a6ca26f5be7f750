/*
 * Holds one course record for a user: a nullable numeric ID, course id, picture, name,
 * introduction, download state, type, vip type, cached and watched counts, a chapter flag and a
 * selection flag. Values come in through the full constructor or the setters, and none of them are
 * validated.
 */
package com.zenlador.main.activity.modular.mine.download.model;

public class CourseDBBean {
    /**
     * Boxed Long, so it stays null until set by setID or the full constructor; the no-arg
     * constructor never assigns it.
     */
    private Long ID;
    private String courseId;
    private String coursePic;
    private String courseName;
    private int courseDownState;
    private String courseIntroduce;
    private int courseType;
//    是否是vip
    private int vipType;
    //是否选中（操作）
    private boolean isCheck = false;
//  缓存课次
    private int cacheCount;
//    已经观看课次
    private int watchCount;
    private boolean isChapter;

    private String userId;

    /**
     * Leaves object fields null, numeric fields 0 and both boolean flags false.
     */
    public CourseDBBean(){}
    /**
     * Copies each of the thirteen arguments into the field of the same meaning in declaration
     * order, so callers must pass them in exactly this order (id, courseId, pic, name, downState,
     * introduce, type, vipType, isCheck, cacheCount, watchCount, isChapter, userId); no argument
     * is checked for null.
     */
    public CourseDBBean(Long id, String mCourseId, String mCoursePic, String mCourseName, int mCourseDownState
        , String mCourseIntroduce, int mCourseType, int mVipType, boolean mIsCheck, int mCacheCount, int mWatchCount
            , boolean mIsChapter, String mUserId){
        this.ID = id;
        this.courseId =mCourseId;
        this.coursePic = mCoursePic;
        this.courseName = mCourseName;
        this.courseDownState = mCourseDownState;
        this.courseIntroduce = mCourseIntroduce;
        this.courseType = mCourseType;
        this.vipType =  mVipType;
        this.isCheck = mIsCheck;
        this.cacheCount = mCacheCount;
        this.watchCount = mWatchCount;
        this.isChapter = mIsChapter;
        this.userId = mUserId;
    }


    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCoursePic() {
        return coursePic;
    }

    public void setCoursePic(String coursePic) {
        this.coursePic = coursePic;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseDownState() {
        return courseDownState;
    }

    public void setCourseDownState(int courseDownState) {
        this.courseDownState = courseDownState;
    }

    public String getCourseIntroduce() {
        return courseIntroduce;
    }

    public void setCourseIntroduce(String courseIntroduce) {
        this.courseIntroduce = courseIntroduce;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    /**
     * Besides the full constructor, setIsCheck is the only way to change the flag this returns.
     */
    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean check) {
        isCheck = check;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    /**
     * Reads the chapter flag, which changes only through setIsChapter or the full constructor.
     */
    public boolean getIsChapter() {
        return isChapter;
    }

    public void setIsChapter(boolean chapter) {
        isChapter = chapter;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
