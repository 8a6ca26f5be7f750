/*
 * Holds one course record of the seen list as plain fields with accessors and no logic. Durations
 * and the watch count are longs, while prices, counts and ids are ints.
 */
package com.zenlador.main.activity.modular.mine.model;

public class MyCourseSeenBean {

    /**
     * Total duration as a long. Its unit is set by whoever fills the bean.
     */
    private long TotalDuration;
    /**
     * Watch count as a long. setWatchnum assigns the field directly by its capitalized name.
     */
    private long Watchnum;
    private String ClassRecommend;
    /**
     * ClassPrice and SellPrice are separate whole-number ints, and nothing here relates them.
     */
    private int ClassPrice;
    private String ClassCoverPic;
    /**
     * StudyNum and StudyNumPer are independent ints, and nothing here derives one from the other.
     */
    private int StudyNum;
    private String ClassDescription;
    /**
     * Read through getIsisFree and written through setIsFree. A bean mapper derives the property
     * name from each accessor, so reads use "isisFree" and writes use "isFree".
     */
    private boolean IsFree;
    /**
     * ClassFormat and ClassTag are plain ints, and this class gives no meaning to their values.
     */
    private int ClassFormat;
    private String ClassName;
    private int SellPrice;
    private int StudyNumPer;
    /**
     * ClassTeacherID, ID, PartId and WatchId are separate int identifiers, and nothing here links
     * them.
     */
    private int ClassTeacherID;
    private int ID;
    private int ClassTag;
    private int PartId;
    private int WatchId;

    public long getTotalDuration() {
        return TotalDuration;
    }

    public void setTotalDuration(long TotalDuration) {
        this.TotalDuration = TotalDuration;
    }

    public long getWatchnum() {
        return Watchnum;
    }

    public void setWatchnum(long watchnum) {
        Watchnum = watchnum;
    }

    public String getClassRecommend() {
        return ClassRecommend;
    }

    public void setClassRecommend(String ClassRecommend) {
        this.ClassRecommend = ClassRecommend;
    }

    public int getClassPrice() {
        return ClassPrice;
    }

    public void setClassPrice(int ClassPrice) {
        this.ClassPrice = ClassPrice;
    }

    public String getClassCoverPic() {
        return ClassCoverPic;
    }

    public void setClassCoverPic(String ClassCoverPic) {
        this.ClassCoverPic = ClassCoverPic;
    }

    public int getStudyNum() {
        return StudyNum;
    }

    public void setStudyNum(int StudyNum) {
        this.StudyNum = StudyNum;
    }

    public String getClassDescription() {
        return ClassDescription;
    }

    public void setClassDescription(String ClassDescription) {
        this.ClassDescription = ClassDescription;
    }

    /**
     * This getter's name sets the property read by name-based serialization, so renaming it
     * changes that key.
     */
    public boolean getIsisFree() {
        return IsFree;
    }

    public void setIsFree(boolean IsFree) {
        this.IsFree = IsFree;
    }

    public int getClassFormat() {
        return ClassFormat;
    }

    public void setClassFormat(int ClassFormat) {
        this.ClassFormat = ClassFormat;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public int getSellPrice() {
        return SellPrice;
    }

    public void setSellPrice(int SellPrice) {
        this.SellPrice = SellPrice;
    }

    public int getStudyNumPer() {
        return StudyNumPer;
    }

    public void setStudyNumPer(int StudyNumPer) {
        this.StudyNumPer = StudyNumPer;
    }

    public int getClassTeacherID() {
        return ClassTeacherID;
    }

    public void setClassTeacherID(int ClassTeacherID) {
        this.ClassTeacherID = ClassTeacherID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getClassTag() {
        return ClassTag;
    }

    public void setClassTag(int ClassTag) {
        this.ClassTag = ClassTag;
    }

    public int getPartId() {
        return PartId;
    }

    public void setPartId(int PartId) {
        this.PartId = PartId;
    }

    public int getWatchId() {
        return WatchId;
    }

    public void setWatchId(int WatchId) {
        this.WatchId = WatchId;
    }
}
