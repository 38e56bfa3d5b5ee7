/*
 * A field-less signal whose instances all compare equal; code outside this package creates it with
 * builder().build(), because Lombok's constructor is package-private.
 */
package app.event.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;

@Builder
@EqualsAndHashCode

public class ClearRecordEvent {

    @Override
    public String toString() {
        return "StatusEvent.ClearRecord()";
    }

    public static class ClearRecordEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.ClearRecord.ClearRecordBuilder()";
        }
    }
}
