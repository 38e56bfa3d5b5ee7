/*
 * Reports two nullable Boolean flags in a message whose Lombok builder is generated from the
 * annotated constructor.
 */
package app.event.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class NetWorkStatusEvent {

    /**
     * Being boxed, either flag may be null, and Lombok names their getters getWifi and
     * getMobileConn rather than isWifi.
     */
    public Boolean wifi;
    public Boolean mobileConn;

    @Builder
    public NetWorkStatusEvent(Boolean wifi,Boolean mobileConn){
        this.wifi = wifi;
        this.mobileConn = mobileConn;
    }

    @Override
    public String toString() {
        return "StatusEvent.NetWorkStatus(isWifi=" + getWifi() + ", MobileConn=" + getMobileConn() + ")";
    }

    public static class NetWorkStatusEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.NetWorkStatus.NetWorkStatusBuilder(isWifi=" + wifi + ", MobileConn=" + mobileConn + ")";
        }
    }
}
