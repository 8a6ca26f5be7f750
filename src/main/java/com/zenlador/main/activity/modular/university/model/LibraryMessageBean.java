/*
 * Describes one library file entry, with its ID, type strings, file name, server paths, size and
 * play address, plus client-side download state: a downloaded flag, a progress value and the
 * ProgressBar that shows it. It extends MessageReadOrNoReadBean and implements Serializable, so
 * Java serialization writes out these fields except the view reference.
 */
package com.zenlador.main.activity.modular.university.model;

import android.widget.ProgressBar;

import java.io.Serializable;

/**
 * {"Uniqueid":3298158859617016489,
 * "Type":"2",
 * "FileName":"规划_内切元模式.doc",
 * "FilePath":"/file/3298158859617016489.doc",
 * "Totalsize":23],
 * "Playurl":"/file/3298158859617016489.doc"}
 */

public class LibraryMessageBean extends MessageReadOrNoReadBean implements Serializable{
    /**
     * Held as a String although the sample shows a number, so equality checks need equals.
     */
    private String Uniqueid;
    private String LibraryType;
    private String Type;
    private String FileName;
    private String FilePath;
    /**
     * A long, so sizes above 2^31-1 still fit.
     */
    private long Totalsize;
    private String Playurl;

    /**
     * Starts false and changes only through setDownload.
     */
    private boolean isDownload=false;//是否下载
    private int currentProgress;//当前进度
    /**
     * Marked transient, so Java serialization skips it and a deserialized copy has null here; the
     * view must be attached again with setSpringProgressView.
     */
    private transient ProgressBar springProgressView;//文件下载的ProgressBar

    public String getUniqueid() {
        return Uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        Uniqueid = uniqueid;
    }

    public String getLibraryType() {
        return LibraryType;
    }

    public void setLibraryType(String libraryType) {
        LibraryType = libraryType;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public long getTotalsize() {
        return Totalsize;
    }

    public void setTotalsize(long totalsize) {
        Totalsize = totalsize;
    }

    public String getPlayurl() {
        return Playurl;
    }

    public void setPlayurl(String playurl) {
        Playurl = playurl;
    }


    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public ProgressBar getSpringProgressView() {
        return springProgressView;
    }

    public void setSpringProgressView(ProgressBar springProgressView) {
        this.springProgressView = springProgressView;
    }
}
