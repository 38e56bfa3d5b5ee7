/*
 * Plain data holder pairing a language with an area, with accessors generated by Lombok.
 */
package app.language.model2;

import lombok.Data;

@Data
public class LanguageConfigDto {
    public String language;
    public String area;
}
