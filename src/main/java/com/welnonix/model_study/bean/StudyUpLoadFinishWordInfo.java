/*
 * Carries one word and its integer id; Lombok supplies accessors, equals, hashCode and toString.
 */
package com.welnonix.model_study.bean;

import lombok.Data;

@Data
public class StudyUpLoadFinishWordInfo {

    //上传单词背完的信息
    public String word;
    public int word_id;

    public boolean canEqual(Object o) {
        return o instanceof StudyUpLoadFinishWordInfo;
    }
}
