package com.welnonix.model_study.bean;

import lombok.Data;

/**
 * Reply of "textbook_add_word": only ret (0 = added) and the messages are read.
 */
@Data
public class SubmitWordsBean {

    public int ret;
    public String msg;
    public String toast;
}
