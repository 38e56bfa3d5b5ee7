/*
 * One row in a language list: the public type field is what getItemType reports, so a multi-type
 * adapter picks this row's layout from it.
 */
package app.language.model2;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dordeza.model_base.bean.LanguageConfigBean;

import lombok.Data;

@Data
public class LanguageItem implements MultiItemEntity {
    public String area;
    public String language;
    public int type = 0;
    public String titleName;
    public String imgUrl;
    public LanguageConfigBean.TTSBeanX msInfo;
    public String ovsId;
    public String languageId;


    /**
     * Returns the mutable field directly, so changing type after the item is bound changes its
     * view type on the next refresh.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
