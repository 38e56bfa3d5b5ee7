package app.config.model;

import com.dordeza.model_base.dto.LanguageDto;

import java.util.HashMap;

/**
 * Language maps built from the language config: languageMap maps a "language-area" key to its
 * details, languageIdMap maps an SDK language name back to that key.
 */
public class LanguageInfo {

    private HashMap<String, String> languageIdMap;

    private HashMap<String, LanguageDto> languageMap;

    public HashMap<String, String> getLanguageIdMap() {
        return languageIdMap;
    }

    public void setLanguageIdMap(HashMap<String, String> languageIdMap) {
        this.languageIdMap = languageIdMap;
    }

    public HashMap<String, LanguageDto> getLanguageMap() {
        return languageMap;
    }

    public void setLanguageMap(HashMap<String, LanguageDto> languageMap) {
        this.languageMap = languageMap;
    }

    @Override
    public String toString() {
        return "LanguageInfo{languageIdMap=" + languageIdMap + ", languageMap=" + languageMap + "}";
    }
}
