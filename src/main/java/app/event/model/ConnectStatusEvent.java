/*
 * Wraps one ConnectStatusType from the SDK with a Lombok getter, a builder and field-based
 * equality.
 */
package app.event.model;

import com.dordeza.lib_spark_sdk.model_ble.connect.ConnectStatusType;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@Builder
@EqualsAndHashCode
public class ConnectStatusEvent {
    public ConnectStatusType connectStatusType;

    /**
     * Lombok's builder names its setter connectStatusType after the field and passes that value
     * here, whatever this parameter is called.
     */
    public ConnectStatusEvent(ConnectStatusType type){
        connectStatusType = type;
    }

    @Override
    public String toString() {
        return "StatusEvent.ConnectStatus(connectStatusType=" + getConnectStatusType() + ")";
    }

    public static class ConnectStatusEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.ConnectStatus.ConnectStatusBuilder(connectStatusType=" + connectStatusType + ")";
        }
    }
}
