/*
 * Lombok data holder for one book word with its audio, meaning, score and error text.
 */
package study.entity;

import lombok.Data;

@Data
public class BookWordDto {
    public String word;
    public int wordId;
    public String audio;
    public String basicMean;
    public int version;
    public int checked;
    public int score;
    public String err_msg;
    public boolean isSelect =false;
}
