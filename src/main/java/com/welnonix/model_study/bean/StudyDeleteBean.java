/*
 * Pairs a nullable Integer code and two messages with one payload of type T.
 */
package com.welnonix.model_study.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class StudyDeleteBean<T> {
        public Integer ret;
        public String toast;
        public String msg;
        public T t;
}
