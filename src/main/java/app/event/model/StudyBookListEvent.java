package app.event.model;

/**
 * Field-free event made directly or through a builder; any two instances compare equal and hash to
 * the same value.
 */
public class StudyBookListEvent {

    public static StudyBookListEvent.StudyBookListEventBuilder newBuilder() {
        return new StudyBookListEvent.StudyBookListEventBuilder();
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof StudyBookListEvent)) return false;
        final StudyBookListEvent other = (StudyBookListEvent) o;
        // With no fields to compare, equality rests only on the type check and the symmetric
        // canEqual call.
        if (!other.canEqual((Object) this)) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof StudyBookListEvent;
    }

    @Override
    public int hashCode() {
        // The hash is fixed at 1, so equal instances always share a hash.
        final int result = 1;
        return result;
    }

    @Override
    public String toString() {
        return "StatusEvent.StudyBookList()";
    }

    public static class StudyBookListEventBuilder {

        public StudyBookListEventBuilder() {
        }

        /**
         * Every call yields a fresh, stateless instance.
         */
        public StudyBookListEvent build() {
            return new StudyBookListEvent();
        }

        @Override
        public String toString() {
            return "StatusEvent.StudyBookList.StudyBookListBuilder()";
        }
    }
}
