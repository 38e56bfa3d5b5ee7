/*
 * Binds translation history records into a multi-type list, where each record's item type picks
 * one of seven row layouts registered in the constructor. convert dispatches on the view type to a
 * bind method. Record rows (type 1) show the source and translated text, a language pair, a colour
 * that depends on reverse, and a time label, while other card rows show error text, a check-day
 * count or a cancel button. Taps on a record replay it through playTranslation, long presses go to
 * longClickListener, and cancel buttons call cancelListener.deleteRecord with the row's current
 * position. The fragment supplies strings and the tap listener helper used on record rows.
 */
package com.dordeza.model_main.adapter.translator;

import android.text.Html;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DevUseType;
import com.dordeza.model_base.db.TranslatorDBModel;
import com.dordeza.model_base.enums.TTSEnum;
import com.dordeza.model_main.R;
import com.dordeza.model_main.fragment.TranslatorFragment;

import app.config.store.AppConfig;
import app.config.model.LanguageInfo;
import study.contract.TranslatorHistoryView;
import app.look.presenter.TranslatorPresenter;
import app.logging.Logger2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;


/**
 * 翻译历史记录适配器
 */
public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<TranslatorDBModel, BaseViewHolder> {

    /**
     * Receives long presses on record rows, together with the pressed card view and its layout
     * position.
     */
    public TranslatorHistoryView longClickListener;
    /**
     * Deletes a record when a card's cancel button is tapped, given the item and its layout
     * position.
     */
    public TranslatorPresenter cancelListener;
    /**
     * Source of localized strings and of the tap listener helper used on record rows.
     */
    public TranslatorFragment fragment;

    /**
     * Each addItemType pairs a type number with a layout, and the base adapter reads each record's
     * item type to pick one. A record whose type is not 1 to 7 has no layout registered here.
     */
    public MultipleItemQuickAdapter(List<TranslatorDBModel> data, TranslatorFragment fragment, TranslatorHistoryView longClickListener, TranslatorPresenter cancelListener) {
        super(data);
        this.longClickListener = longClickListener;
        this.cancelListener = cancelListener;
        this.fragment = fragment;
        addItemType(1, R.layout.item_translator_offlion);
        addItemType(2, R.layout.item_translator_ing);
        addItemType(3, R.layout.item_translator_error);
        addItemType(4, R.layout.item_translator_tips);
        addItemType(5, R.layout.item_translator_update);
        addItemType(6, R.layout.item_translator_offline);
        addItemType(7, R.layout.item_translator_check);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, TranslatorDBModel item) {
        // Type 2 has no bind step, and type 5 calls bindUpdate, which sets nothing, so those rows
        // show their layouts unchanged. Type 7 reuses bindTips for its cancel button and then
        // fills in the day count.
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                bindOfflineItem(baseViewHolder, item);
                break;
            case 2:
                break;
            case 3:
                bindError(baseViewHolder, item);
                break;
            case 4:
                bindTips(baseViewHolder, item);
                break;
            case 5:
                bindUpdate(baseViewHolder, item);
                break;
            case 6:
                bindOfflineCancel(baseViewHolder, item);
                break;
            case 7:
                bindTips(baseViewHolder, item);
                bindCheckDay(baseViewHolder, item);
                break;
            default:
                break;

        }
    }

    public final void bindCheckDay(BaseViewHolder baseViewHolder, TranslatorDBModel item) {
        // The check-day count from the app's run info is formatted into the string template, then
        // Html.fromHtml renders any markup in the result as styled text.
        String format = String.format(fragment.getStringById(R.string.check_day_card), AppConfig.getInstance().getRunInfo().getCheckDays());
        baseViewHolder.setText(R.id.text_day, Html.fromHtml(format));
    }

    public final void bindError(BaseViewHolder baseViewHolder, TranslatorDBModel item) {
        Logger2.logError("翻译错误 %s",item.toString());
        // Translation, network and speech-recognition errors each get their own message; every
        // other value falls back to the same text as a translation error.
        TTSEnum errorEnum = TTSEnum.getTTSEnum(item.getErrorCode());
        switch (errorEnum) {
            case Translator_Error:
                baseViewHolder.setText(R.id.item_error, fragment.getStringById(R.string.translator_error_please_try_again));
                break;
            case NetWorkError:
                baseViewHolder.setText(R.id.item_error, fragment.getStringById(R.string.net_work_not_good_please_try_again));
                break;
            case ASR_ERROR:
                baseViewHolder.setText(R.id.item_error, fragment.getStringById(R.string.asr_error_please_try_again));
                break;
            default:
                baseViewHolder.setText(R.id.item_error, fragment.getStringById(R.string.translator_error_please_try_again));
                break;
        }
    }

    public final void bindUpdate(BaseViewHolder baseViewHolder, TranslatorDBModel item) {

    }

    public final void bindOfflineCancel(BaseViewHolder baseViewHolder, TranslatorDBModel item) {
        baseViewHolder.getView(R.id.cancel).setOnClickListener(v -> {
            // The layout position is read when the button is tapped, not when the row binds, so
            // deleteRecord gets the row's current position even after earlier rows were inserted
            // or removed.
            cancelListener.deleteRecord(item, baseViewHolder.getLayoutPosition());
        });
    }

    public final void bindTips(BaseViewHolder baseViewHolder, TranslatorDBModel item) {
        // Same cancel handling as bindOfflineCancel, shared by tip cards and by type 7 check-day
        // cards.
        baseViewHolder.getView(R.id.cancel).setOnClickListener(v -> {
            cancelListener.deleteRecord(item, baseViewHolder.getLayoutPosition());
        });
    }


    public final void bindOfflineItem(BaseViewHolder baseViewHolder, TranslatorDBModel item) {

        baseViewHolder.setText(R.id.tv_src, item.getSrc());
        baseViewHolder.setText(R.id.tv_dest, item.getDest());

        try {
            // Only the part before the first hyphen of each language code is shown, so "en-US" and
            // "zh-CN" give "en > zh". A null language throws inside the try, and the label is left
            // empty.
            baseViewHolder.setText(R.id.tv_language, String.format("%s > %s", item.getFromLanguage().split("-")[0], item.getToLanguage().split("-")[0]));
        } catch (Throwable throwable) {
            Logger2.logError("展示数据发生异常 %s", throwable.getMessage());
            baseViewHolder.setText(R.id.tv_language, "");
        }
        // A reverse value of 0 gives gray backgrounds for both the card and the language tag; any
        // other value gives blue.
        baseViewHolder.setBackgroundRes(R.id.item_cl, item.getReverse() == 0 ? R.drawable.bg_translator_offline_gray : R.drawable.bg_translator_offline_blue);
        baseViewHolder.setBackgroundRes(R.id.tv_language, item.getReverse() == 0 ? R.drawable.bg_translator_language_gray : R.drawable.bg_translator_language_blue);
        baseViewHolder.setGone(R.id.tag_offline,item.isOffline());

        // the timestamp is hidden when the previous item is less than five minutes older
        int prevIndex = baseViewHolder.getLayoutPosition() - 1;
        // The index check keeps the lookup inside the data list, and at position 0 it yields null.
        TranslatorDBModel last = prevIndex >= 0 && prevIndex < getData().size() ? getData().get(prevIndex) : null;
        // 5 * 60 * 1000 = 300,000 ms. The top row always shows its time, and the previous item is
        // looked up again on every bind.
        // Cards carry no time, so a card just above counts as no previous item.
        if (last != null && last.getTime() != null && (item.getTime() - last.getTime() < 5 * 60 * 1000) && baseViewHolder.getLayoutPosition() != 0) {
            baseViewHolder.setGone(R.id.time, false);
        } else {
            baseViewHolder.setGone(R.id.time, true);
            baseViewHolder.setText(R.id.time, formatTime(item.getTime()));
        }
        // Taps go through the fragment's setDebouncedClickListener instead of a plain click
        // listener, and each accepted tap replays this record.
        fragment.setDebouncedClickListener(baseViewHolder.getView(R.id.item_cl), v -> {
            Logger2.logError("点击 item %s",item.toString());
            playTranslation(item,baseViewHolder);
        });

        baseViewHolder.getView(R.id.item_cl).setOnLongClickListener(v -> {
            Logger2.logError("长按 item %s",item.toString());
            onItemLongPress(item, baseViewHolder);
            // Returning true consumes the long press, so Android does not also deliver a click to
            // the card.
            return true;
        });

    }

    public final void onItemLongPress(TranslatorDBModel item, BaseViewHolder baseViewHolder) {
        // Passes the record, the card view and the row's current layout position to the history
        // view.
        longClickListener.showRecordMenu(item, baseViewHolder.getView(R.id.item_cl), baseViewHolder.getLayoutPosition());

    }

    /**
     * 点击重发功能
     */
    public final void playTranslation(TranslatorDBModel item, BaseViewHolder baseViewHolder) {
        // With no audio path, only the text is sent and the method returns. With a path, the file
        // must exist or nothing happens at all; otherwise the text is sent on Version2 devices
        // before the audio plays.
        String destPath = item.getDestPath();
        if (destPath == null || destPath.isEmpty()) {
            Logger2.logError("点击 item destPath is null or empty");
            // Text is sent only to Version2 devices; on any other version, tapping a record
            // without audio does nothing.
            if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
                LanguageInfo lanInfo = AppConfig.getInstance().getLanguageInfo();
                if (lanInfo != null) {
                    // send the text of the record to the device
                    HashMap<String, String> languageIdMap = lanInfo.getLanguageIdMap();
                    // The record's language codes are mapped to device language ids. An unmapped
                    // language is sent as an empty string, and a mapped id is cut at its first
                    // hyphen.
                    String fromLan = languageIdMap.get(item.getFromLanguage());
                    String toLan = languageIdMap.get(item.getToLanguage());
                    SparkSDK.sendTextToDevice(item.getUid(), DevUseType.TRANSLATOR,
                            fromLan == null ? "" : fromLan.split("-")[0],
                            toLan == null ? "" : toLan.split("-")[0],
                            item.getSrc(),
                            item.getDest(),item.isOffline());
                } else {
                    // Without language config nothing is sent, and the method still returns below.
                    Logger2.logDebug("adapter click language config is null  need do someThing");
                }
            }
            return;
        }
        File file = new File(destPath);
        // A missing file stops the method before any text is sent or audio played, even on
        // Version2 devices.
        if (!file.exists()) {
            return;
        }

        // Same text send as in the no-audio branch, so a Version2 device gets the text before the
        // audio file plays.
        if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            LanguageInfo lanInfo = AppConfig.getInstance().getLanguageInfo();
            if (lanInfo != null) {
                // send the text of the record to the device
                HashMap<String, String> languageIdMap = lanInfo.getLanguageIdMap();
                String fromLan = languageIdMap.get(item.getFromLanguage());
                String toLan = languageIdMap.get(item.getToLanguage());
                SparkSDK.sendTextToDevice(item.getUid(), DevUseType.TRANSLATOR,
                        fromLan == null ? "" : fromLan.split("-")[0],
                        toLan == null ? "" : toLan.split("-")[0],
                        item.getSrc(),
                        item.getDest(),item.isOffline());
            } else {
                Logger2.logDebug("adapter click language config is null  need do someThing");
            }
        }

        // Playback runs for every device version once the file exists, after any text send above.
        SparkSDK.playG722ToDev(destPath);
    }

    /**
     * A new SimpleDateFormat is built on each call. The pattern gives a two-digit month and day
     * with 24-hour hours and minutes, and no year, in the default locale and time zone.
     */
    public static String formatTime(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        return sdf.format(date);
    }
}
