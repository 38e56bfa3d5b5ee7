package app.language;

import java.util.Locale;

import lombok.Builder;
import lombok.Data;

/**
 * The builder uses the all-args constructor below, so its parameter order must stay name, type,
 * locale.
 */
@Data
@Builder
public class LanguageInfo {

    private String name;            // 语言显示名称（如 "中文"）
    private int type;               // 语言类型标识（0=自动，1=中文，2=繁体 等）
    private Locale locale;          // 对应的 Locale 对象（如 Locale.CHINA）

    /**
     * 构造函数：初始化语言信息对象
     *
     * @param name    语言显示名称
     * @param type    语言类型（数字标识）
     * @param locale  对应的 Locale 对象
     */
    public LanguageInfo(String name, int type, Locale locale) {
        this.name = name;
        this.type = type;
        this.locale = locale;
    }

}
