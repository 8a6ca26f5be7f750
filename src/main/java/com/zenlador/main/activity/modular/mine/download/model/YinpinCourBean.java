/*
 * Holds one course item's file name, course id, selection flag, total time, memory size and play
 * address, all as plain strings except the boolean flag. Getters and setters pass values through
 * unchanged, and toString prints all six fields for logging.
 */
package com.zenlador.main.activity.modular.mine.download.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YinpinCourBean implements Parcelable {
//   课程名字
    private String Filename;
//     课程的id
    private String CourseId;
//     是否被选中
    private boolean Ischick;
    /**
     * Kept as text exactly as supplied; nothing here parses it into a duration.
     */
    private String totalTime;
    private String courseMemory;//课程占用内存
    private String url;//播放地址

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getCourseMemory() {
        return courseMemory;
    }

    public void setCourseMemory(String courseMemory) {
        this.courseMemory = courseMemory;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public boolean isIschick() {
        return Ischick;
    }

    public void setIschick(boolean ischick) {
        Ischick = ischick;
    }

    public String getFilename() {
        return Filename;
    }

    public void setFilename(String filename) {
        Filename = filename;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the word null, e.g. Filename='null'.
        return "YinpinCourBean{" +
                "Filename='" + Filename + '\'' +
                ", CourseId='" + CourseId + '\'' +
                ", Ischick=" + Ischick +
                ", totalTime='" + totalTime + '\'' +
                ", courseMemory='" + courseMemory + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero under the Parcelable contract means the object carries no special contents such as
        // file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
