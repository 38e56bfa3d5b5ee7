package study.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

@Data
public class BookListDto implements MultiItemEntity {
    public int type;
    public int textbook_id;
    public String textbook_name;
    public int textbook_num;
    public int textbook_type;
    public String image;
    public int select;

    /**
     * The adapter picks this row's layout from type, not from textbook_type.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
