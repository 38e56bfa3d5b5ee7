/*
 * Carries from and to strings and an int type in a Lombok-built message with field-based equality.
 */
package app.event.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@Builder
@EqualsAndHashCode
public class OfflineStatusEvent {
    public String from;
    public String to;
    public int type;

    /**
     * Lombok's build() passes values by position in field order, so from and to, both String,
     * would swap silently if either list were reordered.
     */
    public OfflineStatusEvent(String from,String to,int type){
        this.from = from;
        this.to = to;
        this.type = type;
    }

    @Override
    public String toString() {
        return "StatusEvent.OfflineStatus(from=" + getFrom() + ", to=" + getTo() + ", type=" + getType() + ")";
    }

    public static class OfflineStatusEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.OfflineStatus.OfflineStatusBuilder(from=" + from + ", to=" + to + ", type=" + type + ")";
        }
    }
}
