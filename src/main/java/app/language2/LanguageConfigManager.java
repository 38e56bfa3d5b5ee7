/*
 * Turns JSON configuration text into language lookup data. buildLanguageMaps parses the text with
 * parseLanguageConfig, then, for every language and area, combines the find lookups into a map
 * from "language-area" keys to LanguageDto objects and a map from SDK names back to those keys,
 * stores both in AppConfig and sets the default language pair. initTtsConfig separately copies
 * speech settings from another JSON shape into the application's key-value store.
 * createLanguageZip writes a trimmed copy of the parsed configuration to language.json under the
 * app's external directory and hands it to GzipHelper. The one shared Gson instance is reused by
 * every parse and write.
 */
package app.language2;

import android.content.Context;
import android.os.Environment;

import app.config.model.LanguageInfo;
import app.config.store.AppConfig;
import app.config.store.DefaultLanguage;
import app.config.store.LanguageConstants;
import app.gzip.GzipHelper;
import app.logging.Logger2;
import app.util.FileHelper;

import com.welnonix.lib_base.app.BaseApplication;
import com.google.gson.Gson;
import com.dordeza.model_base.bean.LanguageConfigBean;
import com.dordeza.model_base.bean.OVSInitBean;
import com.dordeza.model_base.dto.LanguageDto;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class LanguageConfigManager {

    // Gson 解析类
    public final Gson gson = new Gson();

    /**
     * Stores ms, orion and tts_sdk under the tts_ms, tts_origin and tts_sdk keys, then stores the
     * offline parameters re-serialized as JSON under downLoad_offline. Any failure is caught and
     * logged, and keys written before the failure stay set.
     */
    public void initTtsConfig(BaseApplication application, String result) {
        try {
            Logger2.logError("创建 或者 下载   map  language start");

            // Gson returns null for null or empty text, so the next line then throws and control
            // goes to the catch block.
            OVSInitBean bean = gson.fromJson(result, OVSInitBean.class);
            // 设置 ms 源
            application.putValue("tts_ms", bean.getMs());

            // 设置 origin 源
            application.putValue("tts_origin", bean.getOrion());
            // 设置 sdk类型
            application.putValue("tts_sdk", bean.getTts_sdk());

            application.putValue("downLoad_offline", gson.toJson(bean.getOffline_param()));
        } catch (Throwable e) {
            Logger2.logError("ovs sdk init error 序列化失败 %s", e.getMessage());
        }
    }

    /**
     * Scans sdkmap in order and returns item 1 of the first entry whose item 0 equals msKey, e.g.
     * an entry ["en-US", name] matches msKey "en-US". It returns null when sdkmap is missing or
     * nothing matches. A matched entry must hold at least two items, and msKey must not be null.
     */
    public final String findSdkName(String msKey, LanguageConfigBean languageConfigBean) {

        List<List<String>> sdkmap = languageConfigBean.getSdkmap();
        if (sdkmap == null) {
            Logger2.logError("创建language内存map 获取ovs name  languages == null");
            return null;
        }

        int i = 0;
        while (i < sdkmap.size()) {
            List<String> list = sdkmap.get(i);
            if (msKey.equals(list.get(0))) {
                return list.get(1);
            }
            i++;
        }
        Logger2.logError("创建language内存map 获取ovs name   msKey <%s>,  查询无果", msKey);
        return null;
    }

    /**
     * Builds both language maps from the JSON text and publishes them with the default language
     * pair. It returns early, without touching AppConfig, when the text does not parse or has no
     * sdkmap.
     */
    public void buildLanguageMaps(String result) {
        Logger2.logError("创建language内存map start local language %s", LanguageConstants.zhCn);
        LanguageConfigBean languageConfigBean = parseLanguageConfig(result);
        if (languageConfigBean == null) {
            Logger2.logError("创建language内存map 失败 languageConfigBean == null");
            return;
        }

        // This check comes before any lookup, so a config without sdkmap builds no maps at all
        // instead of maps with null SDK names.
        if (languageConfigBean.getSdkmap() == null) {
            Logger2.logError("创建language内存map 失败 languageConfigBean.getSdkMap() == null");
            return;
        }
        HashMap<String, LanguageDto> languageMap = new HashMap<>();
        HashMap<String, String> idMap = new HashMap<>();
        List<LanguageConfigBean.LanguagesBeanX> languages = languageConfigBean.getLanguages();

        for (int j = 0; j < languages.size(); j++) {
            LanguageConfigBean.LanguagesBeanX languagesBeanX = languages.get(j);
            // The display name is resolved once per language, with LanguageConstants.zhCn as the
            // title key, and reused for all of that language's areas.
            String languageName = findLanguageName(languagesBeanX.getLanguage(), LanguageConstants.zhCn, languageConfigBean);
            for (int k = 0; k < languagesBeanX.getAreas().size(); k++) {
                LanguageDto languageDto = new LanguageDto();
                String area = languagesBeanX.getAreas().get(k);
                String areaName = findAreaName(area, LanguageConstants.zhCn, languageConfigBean);
                // The same "language-area" key, e.g. "en" and "US" giving "en-US", drives the SDK
                // lookup, the TTS lookup, the DTO's ovsKey and the map key.
                String ovsName = findSdkName(languagesBeanX.getLanguage() + "-" + area, languageConfigBean);
                LanguageConfigBean.TTSBeanX ttsInfo = findTtsInfo(languagesBeanX.getLanguage() + "-" + area, languageConfigBean);
                // Without a matching TTS entry, no gender, voice or msKey is set on the DTO here.
                if (ttsInfo != null) {
                    languageDto.setGender(ttsInfo.getGender());
                    languageDto.setVoice(ttsInfo.getName());
                    languageDto.setMsKey(ttsInfo.getCode());
                }
                languageDto.setAreaName(areaName);
                languageDto.setLanguageName(languageName);
                languageDto.setOvsName(ovsName);
                languageDto.setOvsKey(languagesBeanX.getLanguage() + "-" + area);
                // A repeated language-area pair overwrites the earlier DTO.
                languageMap.put(languagesBeanX.getLanguage() + "-" + area, languageDto);
                // idMap is keyed by SDK name: areas with no SDK name all share the null key, so
                // only the last of them is kept, and two areas with the same SDK name keep the
                // later key.
                idMap.put(ovsName, languagesBeanX.getLanguage() + "-" + area);
            }
        }

        Logger2.logObject("idMap-------------------------------------------------------------------------");
        Logger2.logText(new Gson().toJson(idMap));
        Logger2.logObject("idMap-------------------------------------------------------------------------");

        LanguageInfo languageInfo = new LanguageInfo();
        languageInfo.setLanguageIdMap(idMap);
        languageInfo.setLanguageMap(languageMap);

        // The maps are published before the default pair is read, so a failure there does not
        // discard them.
        AppConfig.getInstance().setLanguageInfo(languageInfo);

        try {
            // 默认语言
            List<LanguageConfigBean.PairsBean> pairs = languageConfigBean.getPairs();
            // The default pair is the first pair's language and the first entry of its list. A
            // missing or empty pairs list throws, is caught below and leaves DefaultLanguage
            // unchanged.
            String fromId = pairs.get(0).getLanguage();
            String toId = pairs.get(0).getList().get(0);

            DefaultLanguage.fromLanguageId = fromId;
            DefaultLanguage.toLanguageId = toId;
            Logger2.logInfo("设置默认的语言 fromLanguageId %s toLanguageId %s", DefaultLanguage.fromLanguageId, DefaultLanguage.toLanguageId);

        } catch (Throwable e) {
            Logger2.logInfo("设置默认的语言 获取失败 %s", e);
        }
    }

    /**
     * Finds the first resource language whose id equals languageId, then returns the value of its
     * first title whose key equals msKey, and falls back to the first title when none matches. It
     * returns null when the resource list is missing or no id matches. The fallback needs a
     * non-empty title list.
     */
    public final String findLanguageName(String languageId, String msKey, LanguageConfigBean languageConfigBean) {

        List<LanguageConfigBean.ResourcesBean.LanguagesBean> languages = languageConfigBean.getResources().getLanguages();
        if (languages == null) {
            Logger2.logError("创建language内存map 获取language name  languages == null");
            return null;
        }

        for (int i = 0; i < languages.size(); i++) {
            LanguageConfigBean.ResourcesBean.LanguagesBean languagesBean = languages.get(i);
            if (languageId.equals(languagesBean.getLanguage())) {
                for (int k = 0; k < languagesBean.getTitle().size(); k++) {
                    if (languagesBean.getTitle().get(k).getKey().equals(msKey)) {
                        return languagesBean.getTitle().get(k).getValue();
                    }
                }
                Logger2.logError("创建language内存map 获取language name   msKey <%s>, local %s 查询无果 使用第一个", languageId, msKey);
                return languagesBean.getTitle().get(0).getValue();
            }
        }
        Logger2.logError("创建language内存map 获取language name   msKey <%s>, local %s 查询无果", languageId, msKey);
        return null;
    }

    /**
     * Callers only need to test for null: null text, empty text and any parse error all give null,
     * with the cause logged.
     */
    public final LanguageConfigBean parseLanguageConfig(String result) {
        try {
            if (result == null || result.isEmpty()) {
                Logger2.logError("语言配置 获取语言配置模型 %s", result == null ? " is null" : " is empty");
                return null;
            }
            LanguageConfigBean model = gson.fromJson(result, LanguageConfigBean.class);
            return model;
        } catch (Throwable e) {
            Logger2.logError("语言配置 获取语言配置模型 %s", e.getMessage());
            return null;
        }
    }

    /**
     * Returns the first TTS entry whose language field equals languageId, which here is the full
     * language-area key. It returns null when the list is missing or nothing matches.
     */
    public final LanguageConfigBean.TTSBeanX findTtsInfo(String languageId, LanguageConfigBean languageConfigBean) {
        List<LanguageConfigBean.TTSBeanX> tts = languageConfigBean.getTts();
        if (tts == null) {
            Logger2.logError("创建language内存map 获取ttsInfo  tts == null");
            return null;
        }

        int i = 0;
        while (i < tts.size()) {
            LanguageConfigBean.TTSBeanX ttsBeanX = tts.get(i);

            // language-area
            if (ttsBeanX.getLanguage().equals(languageId)) {
                return ttsBeanX;
            }
            i++;
        }
        Logger2.logError("创建language内存map 获取ttsInfo   msKey <%s>,  查询无果", languageId);
        return null;
    }

    /**
     * Same lookup as findLanguageName, but over the resource areas: it matches the area, then the
     * title with key msKey, else the first title, and returns null when the list is missing or no
     * area matches.
     */
    public final String findAreaName(String area, String msKey, LanguageConfigBean languageConfigBean) {
        List<LanguageConfigBean.ResourcesBean.AreasBean> areas = languageConfigBean.getResources().getAreas();
        if (areas == null) {
            Logger2.logError("创建language内存map 获取language area  languages == null");
            return null;
        }

        for (int i = 0; i < areas.size(); i++) {
            LanguageConfigBean.ResourcesBean.AreasBean areaBean = areas.get(i);
            if (area.equals(areaBean.getArea())) {
                for (int k = 0; k < areaBean.getTitle().size(); k++) {
                    if (areaBean.getTitle().get(k).getKey().equals(msKey)) {
                        return areaBean.getTitle().get(k).getValue();
                    }
                }
                Logger2.logError("创建language内存map 获取language area   msKey <%s>, local %s 查询无果 使用第一个", area, msKey);
                return areaBean.getTitle().get(0).getValue();
            }
        }
        Logger2.logError("创建language内存map 获取language area   msKey <%s>, local %s 查询无果", area, msKey);
        return null;
    }

    /**
     * Writes the parsed configuration as language.json in languageZip/version2/gz under
     * getLanguageDirectory, without areas, sdkmap and tts and with download_path set to
     * downloadPath, then passes that file to GzipHelper.compress. When the text does not parse,
     * only the directory is created.
     */
    public void createLanguageZip(Context context, String downloadPath, String result) {
        // 判断文件是否存在 如果不存在就创建文件夹
        String filePath = getLanguageDirectory(context) + File.separator + "languageZip" + File.separator + "version2" +
                File.separator + "gz";

        Logger2.logError("创建一个gz 包 filePath %s", filePath);
        File file = new File(filePath);
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders.
            file.mkdirs();
        }

        LanguageConfigBean languageConfigBean = parseLanguageConfig(result);
        if (languageConfigBean != null) {
            // Nulling these fields keeps them out of the written JSON, because Gson leaves out
            // null fields by default.
            languageConfigBean.setAreas(null);
            languageConfigBean.setSdkmap(null);
            languageConfigBean.setTts(null);

            Logger2.logInfo("创建 gz 包设置 md5 %s", downloadPath);
            languageConfigBean.setDownload_path(downloadPath);
            // Any existing language.json is deleted and created again; the JSON is written and
            // compressed only when creation reports success.
            FileHelper.deleteFile(filePath,
                    "language.json");
            boolean success = FileHelper.createFile(filePath, "language.json");
            Logger2.logError("创建一个json file  is success  %s", success);
            if (success) {
                FileHelper.writeText(gson.toJson(languageConfigBean),
                        filePath + "/" + "language.json", false);

                GzipHelper.compress(filePath + "/" + "language.json");
            }

        }
    }

    /**
     * Prefers the app-specific external files directory from the Context and falls back to the
     * shared external storage root when that is null.
     */
    public final String getLanguageDirectory(Context context) {
        String sdcardDir = Environment.getExternalStorageDirectory().getPath();
        File dir = context.getExternalFilesDir(null);
        if (dir != null) {
            return dir.getAbsolutePath();
        } else {
            return sdcardDir;
        }
    }
}
