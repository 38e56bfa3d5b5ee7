/*
 * A field-less signal built with new, so any two instances are equal.
 */
package app.event.model;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class ExitAppEvent {

    @Override
    public String toString() {
        return "StatusEvent.ExitAppEvent()";
    }
}
