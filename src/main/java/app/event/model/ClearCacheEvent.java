/*
 * A field-less signal whose instances all compare equal; outside this package it is created
 * through builder().build(), since Lombok's generated constructor is package-private.
 */
package app.event.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;

@Builder
@EqualsAndHashCode

public class ClearCacheEvent {

    @Override
    public String toString() {
        return "StatusEvent.ClearCache()";
    }

    public static class ClearCacheEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.ClearCache.ClearCacheBuilder()";
        }
    }
}
