/*
 * Holds a name and a type; Lombok generates accessors, a builder and an all-arguments constructor.
 */
package com.dordeza.model_main.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class LanguageSelectBean {
    public String name;
    public String type;
}
