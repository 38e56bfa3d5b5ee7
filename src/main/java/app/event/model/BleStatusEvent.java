/*
 * Wraps one BlueStatus value, with Lombok supplying the getter, a builder and field-based
 * equality.
 */
package app.event.model;

import com.welnonix.lib_base.blue.BlueStatus;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@Builder
@EqualsAndHashCode
public class BleStatusEvent {
    public BlueStatus status;
    /**
     * Lombok's builder calls this constructor from build(), so its single parameter must stay
     * matched to the status field.
     */
    public BleStatusEvent(BlueStatus status){
        this.status = status;
    }

    @Override
    public String toString() {
        return "StatusEvent.BleStatus(status=" + getStatus() + ")";
    }

    public static class BleStatusEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.BleStatus.BleStatusBuilder(status=" + status + ")";
        }
    }
}
