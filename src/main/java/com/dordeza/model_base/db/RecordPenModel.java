/*
 * Persists one recording entry through LitePal, with download, read and conversion states kept as
 * integer codes that all start at 0, and is Serializable.
 */
package com.dordeza.model_base.db;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class RecordPenModel extends LitePalSupport implements Serializable {
    /**
     * The timestamp is the unique key, so a second entry with the same timestamp is rejected.
     */
    @Column(unique = true)
    public Long timestamp;
    public String user;
    public String path;
    public String rocordName;
    public int type;
    public int status = 0;//0 未完成 1 下载中 2下载失败 3下载完成
    public int isRead = 0;//0 未读1 已读
    public String local;
    public String zd;
    public int conver = 0;//0 未转换 1转换中 2转换失败 3转换成功
}
