/*
 * A field-less signal whose instances all compare equal; outside this package it is obtained
 * through builder().build(), because Lombok keeps the constructor package-private.
 */
package app.event.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode
@Builder
public class StartScanBleEvent {

    @Override
    public String toString() {
        return "StatusEvent.StartScanBle()";
    }

    public static class StartScanBleEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.StartScanBle.StartScanBleBuilder()";
        }
    }
}
