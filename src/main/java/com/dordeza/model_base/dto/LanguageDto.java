/*
 * Plain holder of one language's names and voice keys; Lombok @Data generates accessors and
 * equality.
 */
package com.dordeza.model_base.dto;

import lombok.Data;

@Data
public class LanguageDto {

    public String areaName;
    public String languageName;
    public String ovsName;
    public String ovsKey;
    public String Voice;
    public String msKey;
    public String gender;
}
