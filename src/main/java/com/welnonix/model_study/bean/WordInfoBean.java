package com.welnonix.model_study.bean;

import lombok.Data;

/**
 * One word of a "textbook_submit" word list.
 */
@Data
public class WordInfoBean {

    public String word;
    public int word_id;
}
