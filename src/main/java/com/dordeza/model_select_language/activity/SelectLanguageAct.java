/*
 * Routed screen that lists the selectable languages for one side of a language pair, with the side
 * read from the injected "type" extra. setupViews creates the Gson instance, makes the image view
 * close the screen, then calls setupLanguageList. setupLanguageList picks the stored or default
 * language for that side, parses the language configuration JSON and hands the built rows to the
 * adapter. buildLanguageItems expands the config's languages into language-area pairs, chooses the
 * pair entry for the current language, and emits an optional hot section and an all section,
 * filling each row through lookup helpers. The name, TTS, SDK-map and supported-item lookups catch
 * every Throwable, log it and return null instead of failing.
 */
package com.dordeza.model_select_language.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.lib_base.base.BaseActivity;
import com.google.gson.Gson;
import com.dordeza.model_base.bean.LanguageConfigBean;
import com.dordeza.model_select_language.R;
import com.dordeza.model_select_language.R2;
import com.dordeza.model_select_language.adapter.MultipleItemQuickAdapter;

import app.config.store.AppConfig;
import app.config.store.LanguageConstants;
import app.config.store.ServerUrls;
import app.language.model2.LanguageConfigDto;
import app.language.model2.LanguageItem;

import java.util.ArrayList;
import java.util.List;

import static app.logging.Logger2.logError;

@Route(path = "/language/select")
public class SelectLanguageAct extends BaseActivity {

    /**
     * Assigned in setupViews before setupLanguageList runs; if it were still null,
     * getLanguageConfig would throw inside its try and return null.
     */
    public Gson gson;

    /**
     * 0 selects the toLanguage key with enUs as default; any other value selects fromLanguage with
     * zhCn. It is injected before super.onCreate.
     */
    @Autowired(name = "type")
    public int side;

    @BindView(R2.id.act_tv_register_new_user)
    public ImageView actTvRegisterNewUser;

    @BindView(R2.id.language_ry)
    public RecyclerView languageRy;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_language;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The @BindView fields stay null until this runs, and setupViews dereferences both of
        // them.
        ButterKnife.bind(this);
    }

    /**
     * Returns null, after logging, when the stored JSON is null or empty or when parsing throws,
     * so callers need only a null check.
     */
    @Nullable
    public final LanguageConfigBean getLanguageConfig() {

        try {
            // Read the language config JSON from the runtime info.
            String json = AppConfig.getInstance().getRunInfo().getLanguageConfigJson();
            if (json == null || json.isEmpty()) {
                logError("语言选择 获取语言配置模型 %s", "json == null || json.isEmpty()");
                return null;
            }
            return this.gson.fromJson(json, LanguageConfigBean.class);
        } catch (Throwable t) {
            logError("语言选择 获取语言配置模型 %s", t.getMessage());
            return null;
        }
    }


    /**
     * Uses the first resources.languages entry whose language equals the argument, then returns
     * the value of its title whose key equals area. E.g. titles [{key "y"}, {key "x", value
     * "English"}] with area "x" give "English"; with no key match the first title's value is
     * returned instead. A null entry, language, title list or key met before the match ends the
     * search with null rather than being skipped.
     */
    @Nullable
    public final String getLanguageName(@Nullable LanguageConfigBean languageConfigBean, String language, String area) {

        try {
            if (languageConfigBean == null) {
                logError("语言选择 获取 language name  <%s> ", "languageConfigBean ==null");
                return null;
            }
            LanguageConfigBean.ResourcesBean resources = languageConfigBean.getResources();
            if (resources == null) {
                logError("语言选择 获取 language name  <%s> ", "resources ==null");
                return null;
            }

            if (resources.getLanguages() == null) {
                logError("语言选择 获取 language name  <%s> ", "resources.getLanguages() == null");
                return null;
            }


            for (int i = 0; i < resources.getLanguages().size(); i++) {

                LanguageConfigBean.ResourcesBean.LanguagesBean languagesBeanX = resources.getLanguages().get(i);
                if (languagesBeanX == null) {
                    logError("语言选择 获取 language name  <%s> ", "languagesBean ==null");
                    return null;
                }
                if (languagesBeanX.getLanguage() == null) {
                    logError("语言选择 获取 language name  <%s> ", "languagesBean.getLanguage() ==null");
                    return null;
                }
                if (languagesBeanX.getLanguage().equals(language)) {
                    if (languagesBeanX.getTitle() == null) {
                        logError("语言选择 获取 language name  <%s> ", "languagesBean.getTitle() ==null");
                        return null;
                    }
                    for (int j = 0; j < languagesBeanX.getTitle().size(); j++) {

                        LanguageConfigBean.ResourcesBean.LanguagesBean.TitleBean titleBeanX =
                                languagesBeanX.getTitle().get(j);

                        if (titleBeanX == null) {
                            logError("语言选择 获取 language name  <%s> ", "titleBeanX ==null");
                            return null;
                        }
                        if (titleBeanX.getKey() == null) {
                            logError("语言选择 获取 language name  <%s> ", "titleBeanX.getMsKey() ==null");
                            return null;
                        }

                        if (titleBeanX.getKey().equals(area)) {
                            return titleBeanX.getValue();
                        }
                    }
                    logError("语言选择  获取 language name  <%s> 没找到 使用第一个",
                            language);
                    // With an empty title list, get(0) throws and the catch turns that into null.
                    return languagesBeanX.getTitle().get(0).getValue();
                }
            }
            // Reached when no entry matches, including when the languages list is empty.
            logError("语言选择  获取 language name  <%s>  ", "查询无果");
            return null;
        } catch (Throwable t) {
            logError("语言选择  获取 language name  <%s>  ", t.getMessage());
            return null;
        }
    }


    /**
     * If the config cannot be read, this returns before touching the RecyclerView, leaving it with
     * neither layout manager nor adapter.
     */
    public final void setupLanguageList() {
        logError("语言选择  当前系统语言 %s", getCurrentLocale());
        logError("语言选择 点击 %s 进入的", side == 0 ? "左边" : "右边");
        String defaultLanguage;
        String fromOrto;
        if (side == 0) {
            fromOrto = "toLanguage";
            defaultLanguage = LanguageConstants.enUs;
        } else {
            fromOrto = "fromLanguage";
            defaultLanguage =
                    LanguageConstants.zhCn;
        }
        // Stored choice for this side, falling back to the default language.
        String language = getValueOrDefault(fromOrto, defaultLanguage);
        logError("语言选择  选择的 语言 %s ", language);


        LanguageConfigBean languageConfigBean = getLanguageConfig();

        if (languageConfigBean == null) {
            logError("语言选择 发生错误 %s", "languageConfigBean == null");
            return;
        }




        // ServerUrls.language is passed as the area argument and becomes the title key that both
        // name lookups match against.
        List<LanguageItem> languageItems = buildLanguageItems(languageConfigBean, language, ServerUrls.language);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The layout manager is set before the null check, so a failed build still leaves an
        // empty, laid-out list.
        languageRy.setLayoutManager(layoutManager);
        if (languageItems == null) {
            return;
        }
        // The adapter gets side as well as the rows and this activity.
        MultipleItemQuickAdapter adapter = new MultipleItemQuickAdapter(languageItems, side, this);
        languageRy.setAdapter(adapter);
    }

    /**
     * Injection runs before super.onCreate, so side already holds the extra during any setup the
     * base class does inside onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupViews() {

        // Must exist before setupLanguageList, which parses the config through it.
        gson = new Gson();
        actTvRegisterNewUser.setOnClickListener(v -> {
            finish();
        });
        // Exceptions that escape list building are logged and swallowed here, such as those from
        // an empty pairs list or a null pair list.
        try {
            setupLanguageList();
        } catch (Throwable t) {
            logError("设置 language adapter 发生异常 %s", t.getMessage());
        }
    }

    /**
     * Returns the first pair whose language equals language, otherwise the first pair. Nothing is
     * caught here: an empty list throws IndexOutOfBoundsException, and a null language or null
     * entry throws NullPointerException. A non-empty list without null entries therefore never
     * yields null.
     */
    public final LanguageConfigBean.PairsBean findPairBean(String language, List<LanguageConfigBean.PairsBean> pairs) {
        for (int i = 0; i < pairs.size(); i++) {
            LanguageConfigBean.PairsBean pairsBean = pairs.get(i);
            if (language.equals(pairsBean.getLanguage())) {
                return pairsBean;
            }
        }
        return pairs.get(0);
    }

    /**
     * Returns null when pairs or languages are missing. Otherwise the rows come in this order: a
     * type 0 hot header (only if hot is non-empty), one row per hot key, a type 0 all header, then
     * one row per list key. E.g. hot [a] and list [a, b] give five rows: header, a, header, a, b.
     * Hot rows are always type 2 with a flag image.
     */
    public final List<LanguageItem> buildLanguageItems(
            LanguageConfigBean languageConfigBean,
            String language,
            String area
    ) {

        List<LanguageConfigBean.PairsBean> pairs = languageConfigBean.getPairs();
        if (pairs == null) {
            logError("语言选择 数据集合 %s", "languageConfigBean.getPairs()  == null");
            return null;
        }

        if (languageConfigBean.getLanguages() == null) {
            logError("语言选择 数据集合 %s", "languageConfigBean.getLanguages() == null");
            return null;
        }
        // Built only after getLanguages is known to be non-null, which buildLanguageDtos requires.
        ArrayList<LanguageConfigDto> dtos = buildLanguageDtos(languageConfigBean);
        LanguageConfigBean.PairsBean pairBean = findPairBean(language, pairs);

        if (pairBean == null) {
            logError("语言选择 数据集合 %s", "pairBean == null");
            return null;
        }

        ArrayList<LanguageItem> languageItems = new ArrayList<>();

        if (pairBean.getHot() != null) {
            // 有热门时, 添加热门抬头

            if (pairBean.getHot().size() > 0) {
                LanguageItem languageItem = new LanguageItem();
                languageItem.setType(0);
                languageItem.setTitleName(getStringById(R.string.hot_language));
                languageItems.add(languageItem);
            }
        }

        List<String> hotLanguages = pairBean.getHot();
        if (hotLanguages != null) {
            for (int i = 0; i < hotLanguages.size(); i++) {
                String languageKey = hotLanguages.get(i);
                LanguageItem languageItem =
                        new LanguageItem();
                languageItem.setType(2);
                // The flag URL is the prefix, then the key, then .png; e.g. prefix "f/" and key
                // "en-US" give "f/en-US.png". It is set even when the key turns out to be
                // unsupported.
                languageItem.setImgUrl(languageConfigBean.getFlags_prefix()+languageKey+".png");

                LanguageConfigDto item = findSupportedItem(dtos, languageKey);

                if (item != null) {
                    String areaName = getAreaName(languageConfigBean, item.getArea(), area);
                    String languageName = getLanguageName(languageConfigBean, item.getLanguage(), area);
                    languageItem.setArea(areaName);
                    languageItem.setLanguage(languageName);
                    // Uses the same language-hyphen-area form that findSupportedItem matched; this
                    // string also keys the TTS and SDK-map lookups.
                    languageItem.setLanguageId(item.getLanguage() + "-" + item.getArea());
                    languageItem.setMsInfo(findTtsInfo(languageConfigBean, item.getLanguage() + "-" + item.getArea()));
                    languageItem.setOvsId(getOvsName(languageConfigBean, item.getLanguage() + "-" + item.getArea()));

                    languageItems.add(languageItem);
                } else {
                    logError("热门语言选择 数据集合 <%s> 不在列表中", languageKey);
                    // An unsupported key still gets a row, holding only its type and flag URL.
                    languageItems.add(languageItem);
                }
            }
        }


        LanguageItem languageItem = new LanguageItem();
        languageItem.setTitleName(getStringById(R.string.all_language));
        languageItem.setType(0);

        languageItems.add(languageItem);

        // A null list throws here; it is caught only in setupViews.
        for (int i = 0; i < pairBean.getList().size(); i++) {
            String languageKey = pairBean.getList().get(i);
            LanguageItem languageItemAll = new LanguageItem();
            if (AppConfig.getInstance().getBuildInfo().isOverseas()) {
                languageItemAll.setType(2);
                languageItemAll.setImgUrl(languageConfigBean.getFlags_prefix()+languageKey+".png");
            } else {
                // 非海外版, 所有语言用原样
                languageItemAll.setType(1);
            }

            LanguageConfigDto item = findSupportedItem(dtos, languageKey);

            if (item != null) {
                String areaName = getAreaName(languageConfigBean, item.getArea(), area);
                String languageName = getLanguageName(languageConfigBean, item.getLanguage(), area);
                languageItemAll.setArea(areaName);
                languageItemAll.setLanguage(languageName);
                languageItemAll.setLanguageId(item.getLanguage() + "-" + item.getArea());
                languageItemAll.setMsInfo(findTtsInfo(languageConfigBean, item.getLanguage() + "-" + item.getArea()));
                languageItemAll.setOvsId(getOvsName(languageConfigBean, item.getLanguage() + "-" + item.getArea()));

                languageItems.add(languageItemAll);
            } else {
                logError("语言选择 数据集合 <%s> 不在列表中", languageKey);
                // Unmatched keys are still kept as rows; on non-overseas builds such a row carries
                // only its type.
                languageItems.add(languageItemAll);
            }
        }


        return languageItems;
    }

    /**
     * Returns the first tts entry whose language equals the id, e.g. "en-US". A null tts list, no
     * match, or an entry with a null language (which throws and is caught) all give null.
     */
    @Nullable
    public final LanguageConfigBean.TTSBeanX findTtsInfo(LanguageConfigBean languageConfigBean, String on) {
        try {
            if (languageConfigBean == null) {
                logError("语言选择 获取 ms info  <%s> ", "languageConfigBean ==null");
                return null;
            }

            List<LanguageConfigBean.TTSBeanX> ttsBeanXES = languageConfigBean.getTts();
            if (ttsBeanXES == null) {
                logError("语言选择 获取 ms info  %s <%s> ", on, "languageConfigBean.getTts() ==null");
                return null;
            }

            for (int i = 0; i < ttsBeanXES.size(); i++) {
                if (ttsBeanXES.get(i).getLanguage().equals(on)) {
                    return ttsBeanXES.get(i);
                }
            }
        } catch (Throwable t) {
            logError("语言选择 获取 ms info  <%s> ", t.getMessage());
            return null;
        }

        logError("语言选择 获取 ms info  %s <%s> ", on, "查询无果");
        return null;
    }


    /**
     * Mirrors getLanguageName over resources.areas: it finds the first entry whose area equals
     * area, then returns the title value whose key equals the third argument, or else the first
     * title's value. A null areas list throws at size() and ends in null through the catch.
     */
    @Nullable
    public final String getAreaName(@Nullable LanguageConfigBean languageConfigBean, String area, String language) {

        try {
            if (languageConfigBean == null) {
                logError("语言选择 获取area name  <%s> ", "languageConfigBean ==null");
                return null;

            }

            LanguageConfigBean.ResourcesBean resources = languageConfigBean.getResources();
            if (resources == null) {
                logError("语言选择 获取area name  <%s> ", "resources ==null");
                return null;
            }


            for (int i = 0; i < resources.getAreas().size(); i++) {

                LanguageConfigBean.ResourcesBean.AreasBean areasBean = resources.getAreas().get(i);

                if (areasBean == null) {
                    logError("语言选择 获取area name  <%s> ", "areasBean ==null");
                    return null;
                }
                if (areasBean.getArea() == null) {
                    logError("语言选择 获取area name  <%s> ", "areasBean.getArea() ==null");
                    return null;
                }
                if (areasBean.getArea().equals(area)) {

                    if (areasBean.getTitle() == null) {
                        logError("语言选择 获取area name  <%s> ", "areasBean.getTitle() ==null");
                        return null;
                    }

                    LanguageConfigBean.ResourcesBean.AreasBean.TitleBeanX titleBeanX =
                            null;

                    for (int j = 0; j < areasBean.getTitle().size(); j++) {

                        titleBeanX =
                                areasBean.getTitle().get(j);

                        if (titleBeanX == null) {
                            logError("语言选择 获取area name  <%s> ", "titleBeanX ==null");
                            return null;
                        }
                        if (titleBeanX.getKey() == null) {
                            logError("语言选择 获取area name  <%s> ", "titleBeanX.getMsKey() ==null");
                            return null;
                        }

                        if (titleBeanX.getKey().equals(language)) {
                            return titleBeanX.getValue();
                        }

                    }
                    // An empty title list throws here and yields null via the catch.
                    return areasBean.getTitle().get(0).getValue();
                }

            }
            logError("语言选择 获取area name  <%s>  ", "查询无果");
            return null;
        } catch (Throwable t) {
            logError("语言选择 获取area name  <%s>  ", t.getMessage());
            return null;
        }
    }

    /**
     * Linear search for the dto whose language-hyphen-area equals languageKey; e.g. language "en"
     * with area "US" matches "en-US". No match or a null list gives null.
     */
    public final LanguageConfigDto findSupportedItem(ArrayList<LanguageConfigDto> dtos, String languageKey) {
        try {
            if (dtos == null) {
                logError("语言选择 判断是否支持 %s", "dtos ==null");
                return null;
            }
            for (int i = 0; i < dtos.size(); i++) {
                LanguageConfigDto dto = dtos.get(i);
                if ((dto.getLanguage() + "-" + dto.getArea()).equals(languageKey)) {
                    return dto;
                }

            }
            return null;
        } catch (Throwable t) {
            logError("语言选择 判断是否支持 %s", t.getMessage());
            return null;
        }
    }


    /**
     * Expands each language entry into one dto per area, in config order; e.g. "en" with areas
     * ["US","GB"] gives en/US, then en/GB. An entry with a null areas list adds nothing. A null
     * entry throws, since nothing here catches.
     */
    @NonNull
    public final ArrayList<LanguageConfigDto> buildLanguageDtos(@NonNull LanguageConfigBean languageConfigBean) {
        ArrayList<LanguageConfigDto> dtos = new ArrayList<>();
        for (int i = 0; i < languageConfigBean.getLanguages().size(); i++) {
            LanguageConfigBean.LanguagesBeanX languagesBeanX = languageConfigBean.getLanguages().get(i);
            String language = languagesBeanX.getLanguage();

            List<String> areas = languagesBeanX.getAreas();
            if (areas != null) {

                for (int j = 0; j < areas.size(); j++) {
                    LanguageConfigDto dto = new LanguageConfigDto();
                    String area = areas.get(j);
                    dto.setArea(area);
                    dto.setLanguage(language);
                    dtos.add(dto);
                }
            }


        }
        return dtos;
    }


    /**
     * Returns element 1 of the first sdkmap inner list whose element 0 equals the id. No match
     * returns null without logging. A null inner list or null first element stops the scan with
     * null, and a matched list with fewer than two elements throws and is caught into null.
     */
    @Nullable
    public final String getOvsName(@Nullable LanguageConfigBean languageConfigBean, String on) {


        try {
            if (languageConfigBean == null) {
                logError("语言选择 获取 ovs name  <%s> ", "languageConfigBean ==null");
                return null;
            }

            List<List<String>> mSdkMap = languageConfigBean.getSdkmap();

            if (mSdkMap == null) {
                logError("语言选择 获取 ovs name  <%s> ", "mSdkMap ==null");
                return null;
            }

            for (int i = 0; i < mSdkMap.size(); i++) {
                List<String> strings = mSdkMap.get(i);
                if (strings == null) {
                    logError("语言选择  获取 ovs name  <%s>  ", "strings ==null");
                    return null;
                }

                String key_a = strings.get(0);
                if (key_a == null) {
                    logError("语言选择  获取 ovs name  <%s>  ", "key_a ==null");
                    return null;
                }
                if (key_a.equals(on)) {
                    return strings.get(1);
                }
            }

            return null;
        } catch (Throwable t) {
            logError("语言选择  获取 ovs name  <%s>  ", t.getMessage());
            return null;
        }

    }

}
