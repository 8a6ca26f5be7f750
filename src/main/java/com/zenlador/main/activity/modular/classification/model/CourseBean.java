/*
 * Course record that Android can pass between components as a Parcelable. The protected
 * constructor reads fields from a Parcel in exactly the order writeToParcel writes them, and
 * Android rebuilds single instances and arrays through CREATOR. Getters and setters otherwise
 * expose the fields directly. The public no-argument constructor builds an empty instance whose
 * primitives start at 0 or false.
 */
package com.zenlador.main.activity.modular.classification.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseBean implements Parcelable {

    private String ClassRecommend;
    private String ClassType;
    private int ClassPrice;
    private int ClassFormat;
    private String ClassName;
    private int SellPrice;
    private int ClassTeacherID;
    private String ClassCoverPic;
    private int StudyNum;
    private int ID;
    private String ClassDescription;
    private boolean IsChapter;
    private boolean IsFree;
    private boolean IsMemberSell;
    private int ClassTag;//课程类型
    private int MemberSellPrice;//会员价

    /**
     * Reads must mirror writeToParcel one for one, because a Parcel stores values by position and
     * not by name. Reordering or skipping one read shifts every later value; for example, an int
     * would be read where a string was written. Booleans come back as bytes, and any non-zero byte
     * means true.
     */
    protected CourseBean(Parcel in) {
        ClassRecommend = in.readString();
        IsFree = in.readByte() != 0;
        ClassPrice = in.readInt();
        ClassFormat = in.readInt();
        ClassName = in.readString();
        SellPrice = in.readInt();
        ClassTeacherID = in.readInt();
        ClassCoverPic = in.readString();
        StudyNum = in.readInt();
        ID = in.readInt();
        ClassDescription = in.readString();
        ClassTag = in.readInt();
        IsChapter = in.readByte() != 0;
        MemberSellPrice = in.readInt();
        IsMemberSell = in.readByte() != 0;
    }

    /**
     * Writes fields in the same fixed order that the Parcel constructor reads them, so a new field
     * must be added to both methods at the same position. Each boolean goes out as a single byte,
     * 1 for true and 0 for false, which the constructor turns back with a non-zero test.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ClassRecommend);
        dest.writeByte((byte) (IsFree ? 1 : 0));
        dest.writeInt(ClassPrice);
        dest.writeInt(ClassFormat);
        dest.writeString(ClassName);
        dest.writeInt(SellPrice);
        dest.writeInt(ClassTeacherID);
        dest.writeString(ClassCoverPic);
        dest.writeInt(StudyNum);
        dest.writeInt(ID);
        dest.writeString(ClassDescription);
        dest.writeInt(ClassTag);
        dest.writeByte((byte) (IsChapter ? 1 : 0));
        dest.writeInt(MemberSellPrice);
        dest.writeByte((byte) (IsMemberSell ? 1 : 0));
    }

    /**
     * Returns 0 because no field holds a file descriptor, so the CONTENTS_FILE_DESCRIPTOR flag is
     * not needed.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name when unparceling. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an array of the requested size with
     * every slot null.
     */
    public static final Creator<CourseBean> CREATOR = new Creator<CourseBean>() {
        @Override
        public CourseBean createFromParcel(Parcel in) {
            return new CourseBean(in);
        }

        @Override
        public CourseBean[] newArray(int size) {
            return new CourseBean[size];
        }
    };

    public boolean getIsChapter() {
        return IsChapter;
    }

    public void setIsChapter(boolean chapter) {
        IsChapter = chapter;
    }

    public String getClassRecommend() {
        return ClassRecommend;
    }

    public void setClassRecommend(String ClassRecommend) {
        this.ClassRecommend = ClassRecommend;
    }

    public boolean getIsisFree() {
        return IsFree;
    }

    public boolean getIsMemberSell() {
        return IsMemberSell;
    }

    public String getClassType() {
        return ClassType;
    }

    public void setClassType(String ClassType) {
        this.ClassType = ClassType;
    }

    public int getClassPrice() {
        return ClassPrice;
    }

    public void setClassPrice(int ClassPrice) {
        this.ClassPrice = ClassPrice;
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

    public int getClassTeacherID() {
        return ClassTeacherID;
    }

    public void setClassTeacherID(int ClassTeacherID) {
        this.ClassTeacherID = ClassTeacherID;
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

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getClassDescription() {
        return ClassDescription;
    }

    public void setClassDescription(String ClassDescription) {
        this.ClassDescription = ClassDescription;
    }

    public int getClassTag() {
        return ClassTag;
    }

    public void setClassTag(int classTag) {
        ClassTag = classTag;
    }

    public int getMemberSellPrice() {
        return MemberSellPrice;
    }

    public void setMemberSellPrice(int memberSellPrice) {
        MemberSellPrice = memberSellPrice;
    }

    public void setIsFree(boolean isFree) {
        IsFree = isFree;
    }

    public void setIsMemberSell(boolean isMemberSell) {
        IsMemberSell = isMemberSell;
    }

    /**
     * Empty constructor for code that fills the bean through setters; every String field stays
     * null and every int and boolean stays at its default until it is set.
     */
    public CourseBean() {
    }
}
