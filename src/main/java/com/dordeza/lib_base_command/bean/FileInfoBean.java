/*
 * Describes one offline file package for list display: its language, file name, download progress,
 * byte length, version, and whether it is activated and downloaded. Implementing MultiItemEntity
 * lets a multi-type BaseRecyclerViewAdapterHelper adapter choose a layout from getItemType, which
 * returns the same type field as getType.
 */
package com.dordeza.lib_base_command.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * description: 离线文件包的信息类
 */
public class FileInfoBean implements MultiItemEntity {

    /**
     * Default item type; it is the only type constant this class defines.
     */
    public static final int NONE = 0;

    /**
     * Both getItemType and getType read this field, so setType also changes which adapter layout
     * the item gets.
     */
    public int type = NONE;
    public String language;
    public String fileName;
    public int progress;
    public long length;
    public String version;
    public boolean isActivated;
    /**
     * Both flags start false, so a new bean reads as neither downloaded nor activated until it is
     * set.
     */
    public boolean isDownLoaded;

    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String filename) {
        this.fileName = filename;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int Progress) {
        this.progress = Progress;
    }


    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setActivated(boolean activated) {
        isActivated = activated;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isDownLoaded() {
        return isDownLoaded;
    }

    public void setDownLoaded(boolean downLoaded) {
        isDownLoaded = downLoaded;
    }

    @Override
    public String toString() {
        return "FileInfoBean{" +
                "type=" + type +
                ", language='" + language + '\'' +
                ", fileName='" + fileName + '\'' +
                ", progress=" + progress +
                ", length=" + length +
                ", version='" + version + '\'' +
                ", isActivated=" + isActivated +
                ", isDownLoaded=" + isDownLoaded +
                '}';
    }
}
