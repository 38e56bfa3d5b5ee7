/*
 * Holds one language option: its display title, its Locale and its type code. Instances are made
 * through the nested builder, which collects fields through chained setters and passes them to the
 * constructor in build; fields left unset stay null or 0. Equality and hashing cover all three
 * fields, so two entries with the same title and locale but different types are unequal.
 */
package app.language.model;

import java.util.Locale;

public class LanguageDto2 {
    /**
     * 语言标题
     */
    private String title;

    /**
     * 语言对应的 Locale
     */
    private Locale locale;

    /**
     * 语言类型编号
     */
    private int type;

    public static LanguageDtoBuilder builder(){
        return new LanguageDtoBuilder();
    }

    /**
     * Each setter returns the builder itself for chaining. build can be called repeatedly and
     * yields a new object each time from the current field values.
     */
    public static class LanguageDtoBuilder {
        private String title;
        private Locale locale;
        private int type;

        public LanguageDto2 build() {
            return new LanguageDto2(title,locale,type);
        }

        public String toString() {
            return "LanguageDto.LanguageDtoBuilder(title=" + this.title + ", locale=" + this.locale + ", type=" + this.type + ")";
        }

        public LanguageDtoBuilder locale(Locale locale) {
            this.locale = locale;
            return this;
        }

        public LanguageDtoBuilder title(String title) {
            this.title = title;
            return this;
        }

        public LanguageDtoBuilder type(int type) {
            this.type = type;
            return this;
        }
    }


    public Locale getLocale() {
        return locale;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof LanguageDto2)) return false;
        final LanguageDto2 other = (LanguageDto2) o;
        // canEqual lets a subclass that overrides it refuse equality, so equals stays symmetric
        // across subclasses.
        if (!other.canEqual((Object) this)) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$locale = this.getLocale();
        final Object other$locale = other.getLocale();
        if (this$locale == null ? other$locale != null : !this$locale.equals(other$locale)) return false;
        if (this.getType() != other.getType()) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof LanguageDto2;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $title = this.getTitle();
        // Each null field hashes as 43, and each step multiplies by 59. For example, with title
        // and locale both null and type 3, the steps give 102, then 6061, then 357602.
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $locale = this.getLocale();
        result = result * PRIME + ($locale == null ? 43 : $locale.hashCode());
        result = result * PRIME + this.getType();
        return result;
    }

    public String toString() {
        // Both this toString and the builder's toString print the name LanguageDto, not
        // LanguageDto2.
        return "LanguageDto(title=" + this.getTitle() + ", locale=" + this.getLocale() + ", type=" + this.getType() + ")";
    }

    public LanguageDto2(String title, Locale locale, int type) {
        this.title = title;
        this.locale = locale;
        this.type = type;
    }
}
