package study.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

@Data
public class BookListDto implements MultiItemEntity {
    public int type;
    public int textbookId;
    public String textbookName;
    public int textbookNum;
    public int textbookType;
    public String image;
    public int select;

    /**
     * The adapter picks this row's layout from type, not from textbookType.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
