/*
 * Carries a single int type in a Lombok-built message whose equality compares only that int.
 */
package app.event.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@Builder
@EqualsAndHashCode
public class ChangeLanguageEvent {
    public int type;

    /**
     * Lombok's build() ends here, and a type never set on the builder arrives as 0.
     */
    public ChangeLanguageEvent(int type){
        this.type = type;
    }

    @Override
    public String toString() {
        return "StatusEvent.ChangeLanguageEvent(type=" + getType() + ")";
    }

    public static class ChangeLanguageEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.ChangeLanguageEvent.ChangeLanguageEventBuilder(type=" + type + ")";
        }
    }
}
