/*
 * Pairs a word with its integer id; Lombok @Data generates the accessors.
 */
package com.welnonix.model_study.bean;

import lombok.Data;

@Data
public class StudyAddWordCommitWordInfo {

    public String word;
    public int word_id;

}
