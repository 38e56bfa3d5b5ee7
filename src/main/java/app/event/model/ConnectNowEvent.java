/*
 * A field-less signal created with new; all instances compare equal.
 */
package app.event.model;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class ConnectNowEvent {

    @Override
    public String toString() {
        return "StatusEvent.ConnectNowEvent()";
    }
}
