package app.event.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class NetWorkStatusEvent {

    public Boolean isWifi;
    public Boolean mobileConn;

    @Builder
    public NetWorkStatusEvent(Boolean isWifi,Boolean mobileConn){
        this.isWifi = isWifi;
        this.mobileConn = mobileConn;
    }

    @Override
    public String toString() {
        return "StatusEvent.NetWorkStatus(isWifi=" + getIsWifi() + ", MobileConn=" + getMobileConn() + ")";
    }

    public static class NetWorkStatusEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.NetWorkStatus.NetWorkStatusBuilder(isWifi=" + isWifi + ", MobileConn=" + mobileConn + ")";
        }
    }
}
