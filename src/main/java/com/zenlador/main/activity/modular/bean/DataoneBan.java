/*
 * Holds a parsed response as nested plain objects: an outer wrapper with a numeric code, a message
 * and a body; the body carries one result; the result holds a column id, an integer column type
 * and a list of course items. Every class only stores what its setters receive and hands the same
 * references back from its getters. No value is checked, copied or defaulted beyond Java's own 0,
 * false and null. The course item carries class, topic, teacher and price fields, and its toString
 * prints only part of them.
 */
package com.zenlador.main.activity.modular.bean;

import com.zenlador.main.activity.modular.home.model.TeacherTypeBean;

import java.util.List;

/**
 * Before any setter runs, code is 0 and body and message are null, so a caller reading
 * getBody().getResult() must check each level for null.
 */
public class DataoneBan {

    private int code;
    private BodyBean body;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Single-field level between the wrapper and the result; getResult returns null until
     * setResult is called.
     */
    public static class BodyBean {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        /**
         * Groups the items of one column with that column's identifiers; columnId is text while
         * columnInType is an int, so an unset type reads as 0.
         */
        public static class ResultBean {

            private String columnId;
            private int columnInType;
            /**
             * Stays null, not empty, until setData runs; getData returns the stored list itself,
             * so changes made through it are seen by every holder of this result.
             */
            private List<YinPingBean> data;

            public int getColumnInType() {
                return columnInType;
            }

            public void setColumnInType(int columnInType) {
                this.columnInType = columnInType;
            }

            public String getColumnId() {
                return columnId;
            }

            public void setColumnId(String columnId) {
                this.columnId = columnId;
            }

            public List<YinPingBean> getData() {
                return data;
            }

            public void setData(List<YinPingBean> data) {
                this.data = data;
            }

            /**
             * One course entry. Most fields start with a capital letter, unlike their accessors,
             * so a field such as CollectionNum is reached through getCollectionNum and
             * setCollectionNum.
             */
            public static class YinPingBean {

            private String ClassCoverPic;
            private String ClassDescription;
            private String ClassName;
            /**
             * Prices are ints; SellPrice, ClassPrice, TopicPrice and MemberSellPrice are kept as
             * separate fields, and none is derived from another.
             */
            private int SellPrice;
            private int ClassTeacherID;
            private int ID;
            /**
             * Declared long, while every other numeric field here is an int.
             */
            private long GroundDate;
            private String Title;
            private String TeacherPic;
            private String TeacherName;
            /**
             * Plain int counter; it defaults to 0 and nothing here bounds it or keeps it
             * non-negative.
             */
            private int CollectionNum;
            /**
             * Read and written by two accessor pairs, isFree/setFree and isIsFree/setIsFree. Both
             * touch this one field, so setFree(true) makes isIsFree() return true.
             */
            private boolean IsFree;
            private boolean IsChapter;
            private boolean IsMemberSell;
            private boolean IsGround;
            private String  TopicName;
            private String TopicDescription;
            private String TopicRecommend;
            private int TopicPrice;
            private String TopicPic;
            private int ClassTag;
            /**
             * The only field with a lowercase name; it is reached through isTagclass and
             * setTagclass.
             */
            private boolean tagclass;
            private String ClassRecommend;
            private int ClassPrice;
            private int StudyNum;
            private String ClassType;
            /**
             * IsNew is an int read by getIsNew, while IsFree, IsChapter, IsMemberSell and IsGround
             * are booleans, so an unset IsNew reads 0 rather than false.
             */
            private int IsNew;
            private int ClassFormat;
            private int MemberSellPrice;
            private int PlayTime;
            /**
             * Kept as plain text; nothing here checks that it is a well-formed address.
             */
            private String PlayUrl;
            /**
             * Null until setTeacherType is called; the setter keeps the caller's list rather than
             * a copy.
             */
            private List<TeacherTypeBean> TeacherType;

            public String getTeacherPic() {
                return TeacherPic;
            }

            public void setTeacherPic(String teacherPic) {
                TeacherPic = teacherPic;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getTeacherName() {
                return TeacherName;
            }

            public void setTeacherName(String teacherName) {
                TeacherName = teacherName;
            }

            /**
             * Returns the stored list itself, or null if it was never set.
             */
            public List<TeacherTypeBean> getTeacherType() {
                return TeacherType;
            }

            public void setTeacherType(List<TeacherTypeBean> teacherType) {
                TeacherType = teacherType;
            }

            public int getCollectionNum() {
                return CollectionNum;
            }

            public void setCollectionNum(int collectionNum) {
                CollectionNum = collectionNum;
            }

            public boolean isFree() {
                return IsFree;
            }

            public void setFree(boolean free) {
                IsFree = free;
            }

            public boolean isChapter() {
                return IsChapter;
            }

            public void setChapter(boolean chapter) {
                IsChapter = chapter;
            }

            public boolean isMemberSell() {
                return IsMemberSell;
            }

            public void setMemberSell(boolean memberSell) {
                IsMemberSell = memberSell;
            }

            public boolean isGround() {
                return IsGround;
            }

            public void setGround(boolean ground) {
                IsGround = ground;
            }

            public String getTopicName() {
                return TopicName;
            }

            public void setTopicName(String topicName) {
                TopicName = topicName;
            }

            public String getTopicDescription() {
                return TopicDescription;
            }

            public void setTopicDescription(String topicDescription) {
                TopicDescription = topicDescription;
            }

            public String getTopicRecommend() {
                return TopicRecommend;
            }

            public void setTopicRecommend(String topicRecommend) {
                TopicRecommend = topicRecommend;
            }

            public String getTopicPic() {
                return TopicPic;
            }

            public void setTopicPic(String topicPic) {
                TopicPic = topicPic;
            }

            public int getTopicPrice() {
                return TopicPrice;
            }

            public void setTopicPrice(int topicPrice) {
                TopicPrice = topicPrice;
            }

            /**
             * ClassTag is an int and tagclass is a boolean; they are separate fields, and neither
             * setter changes the other.
             */
            public int getClassTag() {
                return ClassTag;
            }

            public void setClassTag(int classTag) {
                ClassTag = classTag;
            }

            public boolean isTagclass() {
                return tagclass;
            }

            public void setTagclass(boolean tagclass) {
                this.tagclass = tagclass;
            }

            public String getClassRecommend() {
                return ClassRecommend;
            }

            public void setClassRecommend(String classRecommend) {
                ClassRecommend = classRecommend;
            }

            public int getClassPrice() {
                return ClassPrice;
            }

            public void setClassPrice(int classPrice) {
                ClassPrice = classPrice;
            }

            public String getClassCoverPic() {
                return ClassCoverPic;
            }

            public void setClassCoverPic(String ClassCoverPic) {
                // The parameter shares the field's name, so this. is needed; a bare ClassCoverPic
                // = ClassCoverPic would assign the parameter to itself and leave the field null.
                this.ClassCoverPic = ClassCoverPic;
            }

            public int getStudyNum() {
                return StudyNum;
            }

            public void setStudyNum(int studyNum) {
                StudyNum = studyNum;
            }

            public String getClassDescription() {
                return ClassDescription;
            }

            public void setClassDescription(String ClassDescription) {
                this.ClassDescription = ClassDescription;
            }

            public String getClassType() {
                return ClassType;
            }

            public void setClassType(String classType) {
                ClassType = classType;
            }

            public int getIsNew() {
                return IsNew;
            }

            public void setIsNew(int isNew) {
                IsNew = isNew;
            }

            /**
             * Second getter over IsFree; it returns exactly what isFree returns.
             */
            public boolean isIsFree() {
                return IsFree;
            }

            public void setIsFree(boolean isFree) {
                IsFree = isFree;
            }

            public int getClassFormat() {
                return ClassFormat;
            }

            public void setClassFormat(int classFormat) {
                ClassFormat = classFormat;
            }

            public int getMemberSellPrice() {
                return MemberSellPrice;
            }

            public void setMemberSellPrice(int memberSellPrice) {
                MemberSellPrice = memberSellPrice;
            }

            public int getPlayTime() {
                return PlayTime;
            }

            public void setPlayTime(int playTime) {
                PlayTime = playTime;
            }

            public String getPlayUrl() {
                return PlayUrl;
            }

            public void setPlayUrl(String playUrl) {
                PlayUrl = playUrl;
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

            public void setSellPrice(int sellPrice) {
                SellPrice = sellPrice;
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
                // Same shadowing as in setClassCoverPic: without this., the field would stay 0.
                this.ID = ID;
            }

            public long getGroundDate() {
                return GroundDate;
            }

            /**
             * Stored as given; no conversion to or from a date happens here.
             */
            public void setGroundDate(long GroundDate) {
                this.GroundDate = GroundDate;
            }

            /**
             * Prints 21 of the 32 fields; Title, TeacherPic, TeacherName, CollectionNum,
             * TeacherType, ClassTag and the five Topic fields are left out. String fields are
             * wrapped in single quotes, so a null ClassName prints as ClassName='null'.
             */
            @Override
            public String toString() {
                return "YinPingBean{" +
                        "tagclass=" + tagclass +
                        ", ClassRecommend='" + ClassRecommend + '\'' +
                        ", ClassPrice=" + ClassPrice +
                        ", ClassCoverPic='" + ClassCoverPic + '\'' +
                        ", StudyNum=" + StudyNum +
                        ", ClassDescription='" + ClassDescription + '\'' +
                        ", ClassType='" + ClassType + '\'' +
                        ", IsChapter=" + IsChapter +
                        ", IsNew=" + IsNew +
                        ", IsFree=" + IsFree +
                        ", ClassFormat=" + ClassFormat +
                        ", IsMemberSell=" + IsMemberSell +
                        ", IsGround=" + IsGround +
                        ", MemberSellPrice=" + MemberSellPrice +
                        ", PlayTime=" + PlayTime +
                        ", PlayUrl='" + PlayUrl + '\'' +
                        ", ClassName='" + ClassName + '\'' +
                        ", SellPrice=" + SellPrice +
                        ", ClassTeacherID=" + ClassTeacherID +
                        ", ID=" + ID +
                        ", GroundDate=" + GroundDate +
                        '}';
            }

        }
    }
}
}
