/*
 * Pairs a uuid string with an int type in a Lombok-built message; equality compares both.
 */
package app.event.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@Builder
@EqualsAndHashCode
public class PushEvent {
    public String uuid;
    public int type;
    /**
     * Reached from build(); builder fields that were never set arrive as a null uuid and a type of
     * 0.
     */
    public PushEvent(String uuid, int type){
        this.uuid = uuid;
        this.type = type;
    }

    @Override
    public String toString() {
        return "StatusEvent.PushEvent(uuid=" + getUuid() + ", type=" + getType() + ")";
    }

    public static class PushEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.PushEvent.PushEventBuilder(uuid=" + uuid + ", type=" + type + ")";
        }
    }
}
