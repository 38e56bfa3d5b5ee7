/*
 * Persists one recording entry through LitePal, with read and conversion states kept as integer
 * codes, and is Serializable so it can be passed whole.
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
public class RecordDbModel extends LitePalSupport implements Serializable {
    /**
     * The timestamp is the unique key, so two rows can't share it.
     */
    @Column(unique = true)
    public Long timestamp;
    public String user;
    public String path;
    public String remark;
    public int isRead = 0;//未读
    public int conversion = 0;//0 未完成 1 转换中 2转换失败 3转换完成;
}
