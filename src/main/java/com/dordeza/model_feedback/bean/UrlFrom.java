/*
 * Wraps one url string; Lombok adds accessors, an all-args constructor and a builder.
 */
package com.dordeza.model_feedback.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class UrlFrom {
    public String url;
}
