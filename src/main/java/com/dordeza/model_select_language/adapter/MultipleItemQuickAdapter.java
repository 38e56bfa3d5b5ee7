/*
 * Binds a language list whose rows are section titles, plain languages or "hot" languages with an
 * image, and turns a tapped row into the chosen language. convert dispatches on the view type
 * registered in the constructor. The hot and info binders share one routine. That routine
 * highlights the row matching the id the host activity stores under the key picked by mode. A tap
 * writes the new id back under that same key, closes the activity and posts an OVSEvent, so the
 * stored value and the event carry the same id.
 */
package com.dordeza.model_select_language.adapter;

import android.graphics.Color;

import app.config.store.LanguageConstants;
import app.event.model.OVSEvent;
import app.image.ImageLoaderHelper;
import app.language.model2.LanguageItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.logging.Logger2;
import com.dordeza.model_select_language.R;
import com.dordeza.model_select_language.activity.SelectLanguageAct;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<LanguageItem, BaseViewHolder> {

    public SelectLanguageAct activity;
    /**
     * Selects which stored choice this list edits: 0 reads and writes "fromLanguage", any other
     * value "toLanguage"; it is also copied into the posted event's type.
     */
    public int mode;

    public MultipleItemQuickAdapter(List<LanguageItem> data, int mode,SelectLanguageAct fragment) {
        super(data);
        this.mode = mode;
        this.activity = fragment;
        // 在adapter的构造函数中将BaseMultiItemQuickAdapter需要的ItemType和layout type一一绑定
        addItemType(0, R.layout.item_language_title);
        addItemType(1, R.layout.item_language_info);
        addItemType(2, R.layout.item_language_hot);

    }

    @Override
    public void convert(BaseViewHolder helper, LanguageItem item) {
        // 最终数据显示时会走到这个方法，helper.getItemViewType()用来判断当前所走的布局
        switch (helper.getItemViewType()) {
            case 0:
                // 实现title布局具体的内容
                bindTitleItem(helper, item);
                break;
            case 2:
                bindHotItem(helper, item);
                break;
            case 1:
                bindInfoItem(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the row image first, then reuses the info binding so hot and normal rows share label,
     * highlight and click behaviour.
     */
    public final void bindHotItem(BaseViewHolder helper, LanguageItem item) {
        ImageLoaderHelper.getInstance().loadImage(activity, item.getImgUrl(), helper.getView(R.id.img_title));
        bindInfoItem(helper, item);
    }

    public final void bindInfoItem(BaseViewHolder helper, final LanguageItem item) {
        helper.setText(R.id.language, item.getArea() + "(" + item.getLanguage() + ")");
        // The result is cast to String, so whatever the activity keeps under these keys must be a
        // String; with nothing stored, the source side falls back to LanguageConstants.zhCn and
        // the target side to LanguageConstants.enUs.
        String selectLanguageId = (String) (mode == 0 ? activity.getValueOrDefault("fromLanguage", LanguageConstants.zhCn) :
                activity.getValueOrDefault("toLanguage", LanguageConstants.enUs));
        // The row whose id equals the stored choice gets blue text and setGone(img, true); every
        // other row gets grey text and false, so a recycled holder is always reset.
        if (selectLanguageId.equals(item.getLanguageId())) {
            helper.setTextColor(R.id.language, Color.parseColor("#0088FF"));
            helper.setGone(R.id.img, true);
        } else {
            helper.setTextColor(R.id.language, Color.parseColor("#333333"));
            helper.setGone(R.id.img, false);
        }
        // A fresh listener is set on each bind, replacing the one left by the holder's previous
        // item.
        helper.itemView.setOnClickListener(v -> {
            // Rows lacking an area or a language ignore taps.
            if (item.getArea() != null && item.getLanguage() != null) {
                Logger2.logError("语言选择 点击选择了 %s", item.toString());
                // The id is stored before finishing so a screen reading the same key sees the new
                // choice; the event then repeats the id together with the language name and the
                // OVS id.
                activity.putValue(mode == 0 ? "fromLanguage" : "toLanguage", item.getLanguageId());
                activity.finish();
                EventBus.getDefault().post(OVSEvent.builder()
                        .type(mode)
                        .selectId(item.getLanguageId())
                        .selectLanguageName(item.getLanguage())
                        .selectLanguageOVSId(item.getOvsId())
                        .build());
            }
        });
    }

    public final void bindTitleItem(BaseViewHolder helper, LanguageItem item) {
        helper.setText(R.id.title, item.getTitleName());
    }
}
