/*
 * Bundles two int ids, a session, a language pair, a key and an int type into one Lombok-built
 * message with field-based equality.
 */
package app.event.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@Builder
@EqualsAndHashCode
public class ChangeFragmentEvent {
    public int oldId;
    public int newId;

    public String session;
    public String fromLanguage;
    public String toLanguage;
    public String key;

    public int type;

    /**
     * Because a constructor is written here, Lombok's build() passes builder values to it by
     * position in field declaration order. Reordering fields or parameters would silently swap
     * same-typed values such as oldId and newId, or any of the strings.
     */
    public ChangeFragmentEvent(int oldId,int newId,String session,String fromLanguage,String toLanguage,String key,int type){
        this.oldId = oldId;
        this.newId = newId;
        this.session = session;
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
        this.key = key;
        this.type = type;
    }

    @Override
    public String toString() {
        return "StatusEvent.ChangeFragment(oldId=" + getOldId() + ", newId=" + getNewId() + ", session=" + getSession()
                + ", fromLanguage=" + getFromLanguage() + ", toLanguage=" + getToLanguage() + ", key=" + getKey()
                + ", type=" + getType() + ")";
    }

    public static class ChangeFragmentEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.ChangeFragment.ChangeFragmentBuilder(oldId=" + oldId + ", newId=" + newId + ", session=" + session
                    + ", fromLanguage=" + fromLanguage + ", toLanguage=" + toLanguage + ", key=" + key + ", type=" + type + ")";
        }
    }
}
