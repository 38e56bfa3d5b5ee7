package app.event.model;

/**
 * Event with no data, created through a builder; all instances are equal and hash to 1.
 */
public class StudyClickRedEvent {

    public static StudyClickRedEvent.StudyClickRedEventBuilder newBuilder() {
        return new StudyClickRedEvent.StudyClickRedEventBuilder();
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof StudyClickRedEvent)) return false;
        final StudyClickRedEvent other = (StudyClickRedEvent) o;
        // After the symmetric canEqual check nothing else is compared, so any two instances are
        // equal.
        if (!other.canEqual((Object) this)) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof StudyClickRedEvent;
    }

    @Override
    public int hashCode() {
        // The constant hash agrees with equals treating all instances alike.
        final int result = 1;
        return result;
    }

    @Override
    public String toString() {
        return "StatusEvent.StudyClickRed()";
    }

    public static class StudyClickRedEventBuilder {

        public StudyClickRedEventBuilder() {
        }

        /**
         * Builds a new instance each time; there is nothing to configure.
         */
        public StudyClickRedEvent build() {
            return new StudyClickRedEvent();
        }

        @Override
        public String toString() {
            return "StatusEvent.StudyClickRed.StudyClickRedBuilder()";
        }
    }
}
