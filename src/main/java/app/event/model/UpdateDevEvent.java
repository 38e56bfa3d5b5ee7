/*
 * Carries a single int type in a Lombok-built message whose equality compares that int.
 */
package app.event.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@Builder
@EqualsAndHashCode
public class UpdateDevEvent {
    public int type;
    /**
     * Lombok's build() calls this constructor, passing 0 when type was never set.
     */
    public UpdateDevEvent(int type){
        this.type = type;
    }

    @Override
    public String toString() {
        return "StatusEvent.UpdateDev(type=" + getType() + ")";
    }

    public static class UpdateDevEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.UpdateDev.UpdateDevBuilder(type=" + type + ")";
        }
    }
}
