/*
 * A field-less signal whose instances all compare equal; outside this package, get one through
 * builder().build(), because Lombok makes the constructor package-private.
 */
package app.event.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;

@Builder
@EqualsAndHashCode
public class FinishMainActEvent {

    @Override
    public String toString() {
        return "StatusEvent.FinishMainActEvent()";
    }

    public static class FinishMainActEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.FinishMainActEvent.FinishMainActEventBuilder()";
        }
    }
}
