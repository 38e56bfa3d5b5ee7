package app.event.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@Builder
@EqualsAndHashCode
public class GpsStatusEvent {
    /**
     * The field is a boxed Boolean, so it can be null. Lombok names its getter getIsOpen(), not
     * isOpen().
     */
    public Boolean isOpen;

    public GpsStatusEvent(Boolean isOpen){
        this.isOpen = isOpen;
    }

    @Override
    public String toString() {
        return "StatusEvent.GpsStatus(isOpen=" + getIsOpen() + ")";
    }

    public static class GpsStatusEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.GpsStatus.GpsStatusBuilder(isOpen=" + isOpen + ")";
        }
    }
}
