package app.event.model;

/**
 * Event with no fields, made via a builder; every instance equals every other and hashes to 1.
 */
public class StudyTryEvent {

    public static StudyTryEvent.StudyTryEventBuilder newBuilder() {
        return new StudyTryEvent.StudyTryEventBuilder();
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof StudyTryEvent)) return false;
        final StudyTryEvent other = (StudyTryEvent) o;
        // Nothing beyond the type and canEqual checks is compared, so all instances are equal.
        if (!other.canEqual((Object) this)) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof StudyTryEvent;
    }

    @Override
    public int hashCode() {
        // The constant hash matches the all-equal equals.
        final int result = 1;
        return result;
    }

    @Override
    public String toString() {
        return "StatusEvent.StudyTry()";
    }

    public static class StudyTryEventBuilder {

        public StudyTryEventBuilder() {
        }

        /**
         * A fresh stateless instance per call.
         */
        public StudyTryEvent build() {
            return new StudyTryEvent();
        }

        @Override
        public String toString() {
            return "StatusEvent.StudyTry.StudyTryBuilder()";
        }
    }
}
