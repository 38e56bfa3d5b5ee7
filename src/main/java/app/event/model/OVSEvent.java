/*
 * Carries a selected id, a language name and an OVS id as strings, plus an int type, with Lombok
 * getters, a builder and field-based equality.
 */
package app.event.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@Builder
@EqualsAndHashCode
public class OVSEvent {
    public String selectId;
    public String selectLanguageName;
    public String selectLanguageOVSId;

    public int type;

    /**
     * Lombok's build() calls this constructor with builder values in field declaration order.
     * Because the first three parameters are all String, reordering fields or parameters would mix
     * up the ids and the name without any compile error.
     */
    public OVSEvent(String selectId,String selectLanguageName,String selectLanguageOVSId,int type){
        this.selectId = selectId;
        this.selectLanguageName = selectLanguageName;
        this.selectLanguageOVSId = selectLanguageOVSId;
        this.type = type;
    }

    @Override
    public String toString() {
        return "StatusEvent.OVSEvent(selectId=" + getSelectId() + ", selectLanguageName=" + getSelectLanguageName()
                + ", selectLanguageOVSId=" + getSelectLanguageOVSId() + ", type=" + getType() + ")";
    }

    public static class OVSEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.OVSEvent.OVSEventBuilder(selectId=" + selectId + ", selectLanguageName=" + selectLanguageName
                    + ", selectLanguageOVSId=" + selectLanguageOVSId + ", type=" + type + ")";
        }
    }
}
