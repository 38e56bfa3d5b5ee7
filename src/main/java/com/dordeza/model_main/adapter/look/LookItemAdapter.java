/*
 * Binds look-up history records to four row layouts: search result, in progress, error, and a
 * plain row showing the source and a message. convert picks a binder by view type and logs, rather
 * than throws, any failure, so a bad record leaves its row partly bound. Search rows parse the
 * stored JSON into a LookSearchBean that controls group expansion. A click on a row with an
 * existing word audio file sends the word and its meanings to a Version2 device and plays the
 * audio.
 */
package com.dordeza.model_main.adapter.look;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DevUseType;
import com.dordeza.model_base.bean.LookSearchBean;
import com.dordeza.model_base.db.LookInfoModel;
import com.dordeza.model_base.enums.TTSEnum;
import com.dordeza.model_main.R;
import com.dordeza.model_main.fragment.LookFragment;
import com.dordeza.model_main.view.MyExpandListView;

import app.logging.Logger2;
import main.lookup.LookExpandableAdapter;
import main.lookup.WordClickListener;

import java.io.File;
import java.util.List;

/**
 * The fragment supplies strings and click binding. The word callback is passed on to each nested
 * expandable adapter.
 */
public class LookItemAdapter extends BaseMultiItemQuickAdapter<LookInfoModel, BaseViewHolder> {

    public Gson gson;
    public LookFragment fragment;
    public WordClickListener wordCallback;

    public LookItemAdapter(List<LookInfoModel> data, Gson gson, LookFragment fragment, WordClickListener wordCallback) {
        super(data);
        this.gson = gson;
        this.fragment = fragment;
        this.wordCallback = wordCallback;
        // Type codes 1 to 4 must match the item types the records report, or convert falls to its
        // empty default.
        addItemType(1, R.layout.item_look);
        addItemType(2, R.layout.item_translator_ing);
        addItemType(3, R.layout.item_translator_error);
        addItemType(4, R.layout.item_look_no_search);
    }


    @Override
    public void convert(BaseViewHolder h, LookInfoModel s) {
        try {
            switch (h.getItemViewType()) {
                case 1:
                    convertSearchResult(h, s);
                    break;
                case 2:
                    h.setText(R.id.translator_tv, fragment.getResString(R.string.item_look_ing));
                    break;
                case 3:
                    convertTranslatorError(h, s);
                    break;
                case 4:
                    convertPlainItem(h, s);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            Logger2.logInfo("convert has error %s", e.getMessage());
        }
    }

    public final void convertTranslatorError(BaseViewHolder h, LookInfoModel s) {
        Logger2.logError("查词错误 %s", s.toString());
        // Unmatched codes use the default branch, which shows the same generic text as
        // Translator_Error.
        TTSEnum ttsEnum = TTSEnum.getTTSEnum(s.getErrorCode());
        switch (ttsEnum) {
            case Translator_Error:
                h.setText(R.id.item_error, fragment.getResString(R.string.translator_error_please_try_again));
                break;
            case NetWorkError:
                h.setText(R.id.item_error, fragment.getResString(R.string.net_work_not_good_please_try_again));
                break;
            case ASR_ERROR:
                h.setText(R.id.item_error, fragment.getResString(R.string.asr_error_please_try_again));
                break;
            default:
                h.setText(R.id.item_error, fragment.getResString(R.string.translator_error_please_try_again));
                break;
        }
    }

    public final void convertPlainItem(BaseViewHolder h, LookInfoModel s) {
        h.setText(R.id.item_title_world, s.getSrc());
        h.setText(R.id.tv_bottom, s.getErrorToast());
    }

    public final void convertSearchResult(BaseViewHolder h, LookInfoModel s) {
        h.setText(R.id.item_title_world, s.getSrc());
        MyExpandListView view = h.getView(R.id.expand_list_view);
        // A fresh adapter is built on every bind, so recycled rows never keep another record's
        // groups.
        LookExpandableAdapter adapter = new LookExpandableAdapter(s, gson, wordCallback);
        view.setAdapter(adapter);
        LookSearchBean lookSearchBean = gson.fromJson(s.getSearchBean(), LookSearchBean.class);
        List<LookSearchBean.ResultBean.DataBean> data = lookSearchBean.getResult().getData();
        // With exactly one entry, every group is expanded and group clicks are consumed (return
        // true), so nothing can collapse. For example, one entry with 3 groups shows all 3 open
        // and fixed. With 0 or 2 or more entries, returning false keeps normal toggling.
        if (data != null && data.size() == 1) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                view.expandGroup(i);
            }
            view.setOnGroupClickListener((parent, v, groupPosition, id) -> {
                v.setClickable(true);
                return true;
            });
        } else {
            view.setOnGroupClickListener((parent, v, groupPosition, id) -> false);
        }
        View contentView = h.getView(R.id.item_main_left_main_ll);
        fragment.bindClick(contentView, v -> {
            Logger2.logError("查词 点击了item %s", s.toString());
            // Clicks do nothing unless the word audio file exists on disk.
            if (s.getWordPath() != null && new File(s.getWordPath()).exists()) {
                if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
                    try {
                        List<LookSearchBean.ResultBean.DataBean.SemanticsBean> semantics = lookSearchBean.getResult().getData().get(0).getSemantics();
                        StringBuilder stringBuilder = new StringBuilder();
                        // Each meaning becomes one line of key and value followed by a newline.
                        // Two meanings give two lines sent as the body, with "en" and "zh" as the
                        // language codes.
                        for (int i = 0; i < semantics.size(); i++) {
                            stringBuilder.append(semantics.get(i).getKey()).append(semantics.get(i).getValue()).append("\n");
                        }
                        SparkSDK.sendTextToDevice(s.getUid(), DevUseType.LOOK, "en", "zh", lookSearchBean.getResult().getData().get(0).getWord(), stringBuilder.toString());
                    } catch (Throwable e) {
                        Logger2.logError("查词 点击发送信息 %s", e.getMessage());
                        // If the parsed data is missing or empty, only the source text is sent,
                        // with an empty body.
                        SparkSDK.sendTextToDevice(s.getUid(), DevUseType.LOOK, "en", "zh", s.getSrc(), "");
                    }
                }
                // Audio is played for every device version, not only Version2, once the file check
                // passes.
                if (s.getWordPath() != null && new File(s.getWordPath()).exists()) {
                    SparkSDK.playG722ToDev(s.getWordPath());
                }
            }
        });
    }
}
