/*
 * Stores one translation record as a LitePal row, holding the source and target text, languages
 * and audio paths, and gives its item_type to a multi-type list adapter for choosing the layout.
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
public class TranslatorDBModel extends LitePalSupport implements MultiItemEntity {
    public int item_type;
    /**
     * A unique uid keeps one row per record.
     */
    @Column(unique = true)
    public String uid;
    public Long time;
    public String user;
    public String toLanguage;
    public String fromLanguage;
    public String src;
    public String dest;
    public String sid;
    public int errorCode;
    public String srcPath;
    public String destPath;
    public int reverse;//是否允许转向 1允许 0不允许
    public boolean offline;//是否是离线语音
    public String system = "android";
    public int version = 1;

    /**
     * Both sample rates default to 16000 and are boxed Integer, so they can also hold null.
     */
    public Integer srcSampleRate = 16000;
    public Integer destSampleRate = 16000;


    @Override
    public int getItemType() {
        return item_type;
    }


}
