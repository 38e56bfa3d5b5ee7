/*
 * Drives the language settings screen. It binds the languages from LanguageDataSource into a list,
 * marks the one matching the current app locale, and on a tap either switches between Chinese
 * variants at once or starts a device firmware check. The check runs through DevUpdateTools with
 * LanguageDevCheckCallback, which calls back into checkDevice through the static startDevUpdate;
 * LanguageDevLoadListener then handles the load result. selectedType is written by the click
 * handler and read by applyLanguage, so a tap must come before a locale is applied. applyLanguage
 * with type 0 sets the locale and server language, and any other type restarts at the main page.
 */
package app.language.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.model_language_setting.R;
import com.welnonix.model_language_setting.activity.LanguageSettingAct;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.model_base.adapter.BaseAdapter;
import com.dordeza.model_base.bean.DevCheckInterBean;

import app.activity.ActivityStack;
import app.ble.log.SparkLog;
import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.event.model.ChangeLanguageEvent;
import app.language.contract.LanguageSettingHost;
import app.language.contract.LanguageSettingView;
import app.language.data.LanguageDataSource;
import app.language.LocaleUtils;
import app.language2.LanguageConfigManager;
import app.zalrovo.DevUpdateTools;
import app.mvp.BasePresenter;

import java.util.Locale;

/**
 * 语言设置
 */

public class LanguageSettingPresenter extends BasePresenter<LanguageDataSource, LanguageSettingHost> implements LanguageSettingView {
    /**
     * 选中的语言类型
     */
    private int selectedType;

    /**
     * 转发到 checkDevice，供检查回调使用
     */
    public static void startDevUpdate(LanguageSettingPresenter presenter, String res, Locale locale, DevCheckInterBean checkDevInterBean, DevUpdateTools devChecker, String firmVersion, LanguageSettingAct activity) {
        // This is static so the check callback, a separate class, can reach the private
        // checkDevice.
        presenter.checkDevice(res, locale, checkDevInterBean, devChecker, firmVersion, activity);
    }

    /**
     * 展示语言列表
     */
    public void showLanguageList(LanguageSettingAct act, RecyclerView recyclerView) {

        Locale systemLocal = LocaleUtils.getLocale(act);
        String language = systemLocal.getLanguage();
        String contry = systemLocal.getCountry();
        // For example, zh_CN gives zh-CN; this string is only used for logging.
        String selectName = language + "-" + contry;

        SparkLog.info("当前选择的系统语言 %s selectName %s", systemLocal, selectName);

        BaseAdapter.createLinearAdapter(
                act,
                recyclerView,
                R.layout.item_language,
                model.getLanguages(),
                (holder, languageDto, pos) -> {
                    holder.setText(R.id.item_title, languageDto.getTitle());
                    // For Chinese, both language and country must match, so simplified and
                    // traditional each get their own mark. For any other language the language
                    // code alone decides, so an en-GB locale still marks the English entry.
                    if (systemLocal.getLanguage().equals("zh")) {
                        if (systemLocal.getLanguage().equals(languageDto.getLocale().getLanguage()) && systemLocal.getCountry().equals(languageDto.getLocale().getCountry())) {
                            holder.setVisible(R.id.item_img, true);
                        } else {
                            holder.setVisible(R.id.item_img, false);
                        }
                    } else {
                        if (systemLocal.getLanguage().equals(languageDto.getLocale().getLanguage())) {
                            holder.setVisible(R.id.item_img, true);
                        } else {
                            holder.setVisible(R.id.item_img, false);
                        }
                    }
                    holder.getView(R.id.item_language_cl).setOnClickListener(v -> {
                        // 设备未连接
                        if (!SparkSDK.isConnect()) {
                            // Without a connected device the tap only shows a message, and
                            // selectedType is left unchanged.
                            getView().showMessage(act.getStringById(R.string.study_no_connect));
                            return;
                        }
                        // The type is stored first because applyLanguage reads it when it sets the
                        // locale.
                        selectedType = languageDto.getType();
                        // Switching from one Chinese variant to another while the app is already
                        // Chinese skips the device check. Type 0 applies the locale, then type 1
                        // goes to the main page and closes all pages. Tapping the variant already
                        // in use falls through to the device check.
                        if (languageDto.getLocale().getLanguage().equals("zh") && systemLocal.getLanguage().equals("zh")) {
                            SparkLog.warn("当前语言选择了中文 %s", systemLocal);
                            if (!systemLocal.getCountry().equals(languageDto.getLocale().getCountry())) {
                                SparkLog.warn("语言是中文  但是 地区不同 选择的地区 %s 原本的地区 %s", languageDto.getLocale(), systemLocal);
                                applyLanguage(act,
                                        ChangeLanguageEvent.builder()
                                                .type(0)
                                                .build());
                                applyLanguage(act,
                                        ChangeLanguageEvent.builder()
                                                .type(1)
                                                .build());
                                return;
                            }
                        }
                        SparkLog.warn("准备更新固件");
                        act.showLoadingDialog();
                        DevUpdateTools devChecker = new DevUpdateTools();
                        // The firmware version is the current version passed to checkUpdate. The
                        // default resource becomes the callback's firmware argument.
                        String firmVersion = AppConfig.getInstance().getDevInfo().getFirmwareVersion();
                        String defaultRes = AppConfig.getInstance().getDevInfo().getDefaultRes();
                        devChecker.checkUpdate(act, firmVersion, defaultRes, new LanguageDevCheckCallback(this, languageDto, devChecker, defaultRes, act));
                    });
                }
        );
    }

    /**
     * type 为 0 时切换语言配置，否则回到主页并关闭所有页面
     *
     * @param event
     */
    public void applyLanguage(LanguageSettingAct act, ChangeLanguageEvent event) {
        // With type 0, the stored type code sets the locale, and the locale is then read back to
        // choose the server language code.
        if (event.getType() == 0) {
            // 设置系统多语言
            LocaleUtils.setLocale(act, selectedType);
            // 1、进行多语言处理，切换当前语言
            LanguageConfigManager languageConfigManager = new LanguageConfigManager();
            Locale systemLocal = LocaleUtils.getLocale(act);
            SparkLog.warn("LanguageSettingPresenter 当前选择的系统语言 %s setLanguage %s", systemLocal, systemLocal.getLanguage());
            // Only the zh language with country TW maps to zh-tw. Every other locale, including
            // zh-CN, sends just its language code, such as zh.
            if (systemLocal.getCountry().equals(Locale.TAIWAN.getCountry()) && systemLocal.getLanguage().equals(Locale.TAIWAN.getLanguage())) {
                // 设置成繁体
                ServerUrls.setLanguage("zh-tw");
            } else {
                ServerUrls.setLanguage(systemLocal.getLanguage());
            }
            // The language maps are rebuilt from the stored run config after the server language
            // has been set.
            languageConfigManager.buildLanguageMaps(AppConfig.getInstance().getRunInfo().getLanguageConfig());
        } else {
            // Any non-zero type navigates to the main route and then finishes every activity on
            // the stack.
            ARouter.getInstance().build("/main/group").navigation();
            ActivityStack.getInstance().finishAll();
        }
    }

    @Override
    public void release() {

    }


    private void checkDevice(String res, Locale locale, DevCheckInterBean checkDevInterBean, DevUpdateTools devChecker, String firmVersion, LanguageSettingAct activity) {
        // The load listener is attached before processing, so it is in place for the load result.
        devChecker.setLoadDevListener(new LanguageDevLoadListener(this, activity));
        // The locale is sent as language-country, for example es-ES for Spanish.
        devChecker.processCheckResult(checkDevInterBean, firmVersion, res, activity, true, locale.getLanguage() + "-" + locale.getCountry());
    }
}
