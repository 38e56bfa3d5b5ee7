package app.event.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@Builder
@EqualsAndHashCode
public class GpsStatusEvent {
    /**
     * The field is a boxed Boolean, so it can be null. Lombok names its getter getOpen().
     */
    public Boolean open;

    public GpsStatusEvent(Boolean open){
        this.open = open;
    }

    @Override
    public String toString() {
        return "StatusEvent.GpsStatus(isOpen=" + getOpen() + ")";
    }

    public static class GpsStatusEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.GpsStatus.GpsStatusBuilder(isOpen=" + open + ")";
        }
    }
}
