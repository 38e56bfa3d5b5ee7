/*
 * Carries a submit reply's msg, ret and toast; Lombok @Data supplies accessors, equals, hashCode
 * and toString.
 */
package com.dordeza.model_feedback.bean;

import lombok.Data;

/**
 * 提交的实体类
 */
@Data
public class SubmitBean {

    public String msg;
    public int ret;
    public String toast;

}
