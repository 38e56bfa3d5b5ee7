/*
 * Holds one row of a study word list, made Serializable so lists of rows can travel in a Bundle,
 * and hands back its type field as the item type so a multi-type list adapter can choose a layout
 * for each row.
 */
package com.welnonix.model_study.dto;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;

/**
 * 数据DTO
 */
@Data
public class WordsListDto implements MultiItemEntity, Serializable {
  public static final int TYPE_TITLE = 0;
  public static final int TYPE_CONTENT = 1;
  public static final int TYPE_ING_NONE = 2;
  public static final int TYPE_ING_LISTENER = 3;
  public static final int TYPE_ING_TODO = 4;
  public static final int TYPE_ING_START = 5;
  public static final int TYPE_ING_START_ING = 6;

  /**
   * Expected to hold one of the TYPE_ constants above, since getItemType returns it unchanged.
   */
  public int type;
  public String unit_name;
  public int word_id;
  public String word;
  public String audio;
  public String basic_mean;
  public int version;
  public int checked;
  public int score;

  public int recordTime;
  public String err_msg;

  @Override
  public int getItemType() {
    return type;
  }
}
