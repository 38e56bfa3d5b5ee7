package app.event.model;

/**
 * Field-free event created through a builder; any two instances are equal and hash to the same
 * constant.
 */
public class StudyWordsSizeEvent {

    public static StudyWordsSizeEvent.StudyWordsSizeEventBuilder newBuilder() {
        return new StudyWordsSizeEvent.StudyWordsSizeEventBuilder();
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof StudyWordsSizeEvent)) return false;
        final StudyWordsSizeEvent other = (StudyWordsSizeEvent) o;
        // Only the type and the symmetric canEqual call decide equality, since there is no data.
        if (!other.canEqual((Object) this)) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof StudyWordsSizeEvent;
    }

    @Override
    public int hashCode() {
        // A fixed hash of 1 agrees with equals treating every instance as equal.
        final int result = 1;
        return result;
    }

    @Override
    public String toString() {
        return "StatusEvent.StudyWordsSize()";
    }

    public static class StudyWordsSizeEventBuilder {

        public StudyWordsSizeEventBuilder() {
        }

        /**
         * Each call returns a new instance, with nothing carried over from the builder.
         */
        public StudyWordsSizeEvent build() {
            return new StudyWordsSizeEvent();
        }

        @Override
        public String toString() {
            return "StatusEvent.StudyWordsSize.StudyWordsSizeBuilder()";
        }
    }
}
