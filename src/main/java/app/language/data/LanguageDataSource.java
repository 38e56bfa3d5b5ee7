/*
 * Supplies the fixed list of selectable languages that the settings presenter binds into its list
 * view. Each entry pairs a display title written in its own language with a Locale and a numeric
 * type code. The type is what the presenter stores when an entry is tapped and later passes to
 * LocaleUtils.setLocale. A new list is built on every call, in display order.
 */
package app.language.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.language.contract.LanguageBaseView;
import app.language.model.LanguageDto2;

/**
 * 语言数据源
 */
public class LanguageDataSource implements LanguageBaseView {

    /**
     * 获取当前的语言列表
     *
     * @return 返回当前的语言列表
     */
    public List<LanguageDto2> getLanguages() {
        // The type codes do not follow list order: Japanese is 6 while Korean is 4, so do not
        // derive a type from a list index.
        List<LanguageDto2> list = new ArrayList<>();
        // 中文
        list.add(LanguageDto2.builder().title("\u4e2d\u6587").locale(Locale.CHINA).type(1).build());
        // 中文繁体
        list.add(LanguageDto2.builder().title("\u4e2d\u6587\uff08\u7e41\uff09").locale(Locale.TAIWAN).type(2).build());
        // 英语
        list.add(LanguageDto2.builder().title("English").locale(Locale.US).type(3).build());
        // 日语
        list.add(LanguageDto2.builder().title("\u65e5\u672c\u8a9e").type(6).locale(new Locale("ja", "JP")).build());
        // 韩语
        list.add(LanguageDto2.builder().title("\ud55c\uad6d\uc5b4").type(4).locale(new Locale("ko", "KR")).build());
        // 泰语
        list.add(LanguageDto2.builder().title("\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22").type(5).locale(new Locale("th", "TH")).build());

        // 西班牙
        list.add(LanguageDto2.builder().title("Espa\u00f1ol").type(7).locale(new Locale("es", "ES")).build());

        return list;
    }
}
