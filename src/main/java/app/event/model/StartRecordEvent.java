/*
 * A field-less signal whose instances all compare equal; outside this package it is obtained
 * through builder().build(), since Lombok's constructor is package-private.
 */
package app.event.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode
@Builder
public class StartRecordEvent {

    @Override
    public String toString() {
        return "StatusEvent.StartRecord()";
    }

    public static class StartRecordEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.StartRecord.StartRecordBuilder()";
        }
    }
}
