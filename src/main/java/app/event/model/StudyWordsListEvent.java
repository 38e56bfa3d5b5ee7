package app.event.model;

/**
 * Stateless event with a builder; all instances compare equal and share one hash code, so any
 * instance serves as the signal.
 */
public class StudyWordsListEvent {

    public static StudyWordsListEvent.StudyWordsListEventBuilder newBuilder() {
        return new StudyWordsListEvent.StudyWordsListEventBuilder();
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof StudyWordsListEvent)) return false;
        final StudyWordsListEvent other = (StudyWordsListEvent) o;
        // The symmetric canEqual check is the only comparison, because there are no fields.
        if (!other.canEqual((Object) this)) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof StudyWordsListEvent;
    }

    @Override
    public int hashCode() {
        // Returning 1 for every instance keeps hashCode consistent with equals.
        final int result = 1;
        return result;
    }

    @Override
    public String toString() {
        return "StatusEvent.StudyWordsList()";
    }

    public static class StudyWordsListEventBuilder {

        public StudyWordsListEventBuilder() {
        }

        /**
         * Creates a new instance; the builder has no settings.
         */
        public StudyWordsListEvent build() {
            return new StudyWordsListEvent();
        }

        @Override
        public String toString() {
            return "StatusEvent.StudyWordsList.StudyWordsListBuilder()";
        }
    }
}
