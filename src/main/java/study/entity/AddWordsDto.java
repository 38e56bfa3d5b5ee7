/*
 * Lombok data row for an added word; getItemType returns type, which picks the adapter layout.
 */
package study.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

@Data
public class AddWordsDto implements MultiItemEntity {
    public int isSelect = 1;
    public String words;
    public String info;
    public int type;
    public int wordId;

    @Override
    public int getItemType() {
        return type;
    }
}
