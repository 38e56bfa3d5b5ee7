/*
 * Stores one lookup record as a LitePal table row and gives its item_type to a multi-type list
 * adapter, so one class serves both persistence and list display.
 */
package com.dordeza.model_base.db;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class LookInfoModel extends LitePalSupport implements MultiItemEntity {
    public int item_type;
    /**
     * The unique constraint on uid means the database rejects a second row with the same uid.
     */
    @Column(unique = true)
    public String uid;
    public Long time;
    public String user;
    public String sid;
    public int errorCode;
    public String wordPath;
    public String src;
    public String searchBean;
    public String downloadPath;
    public String errorPath;
    public String errorToast;
    public boolean offline;
    public String system = "android";
    public int version = 1;

    /**
     * Returns the stored item_type, so the adapter chooses this row's layout from persisted data.
     */
    @Override
    public int getItemType() {
        return item_type;
    }
}
