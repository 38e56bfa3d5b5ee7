package app.event.model;

/**
 * Field-free event with a builder; any two instances compare equal and share the hash code 1, so
 * one instance can stand for all.
 */
public class StudyFinishListActEvent {

    public static StudyFinishListActEvent.StudyFinishListActEventBuilder newBuilder() {
        return new StudyFinishListActEvent.StudyFinishListActEventBuilder();
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof StudyFinishListActEvent)) return false;
        final StudyFinishListActEvent other = (StudyFinishListActEvent) o;
        // The reverse canEqual call keeps equality symmetric; with no fields, passing it is
        // enough.
        if (!other.canEqual((Object) this)) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof StudyFinishListActEvent;
    }

    @Override
    public int hashCode() {
        // A fixed hash of 1 matches equals, which treats every instance as equal.
        final int result = 1;
        return result;
    }

    @Override
    public String toString() {
        return "StatusEvent.StudyFinishListAct()";
    }

    public static class StudyFinishListActEventBuilder {

        public StudyFinishListActEventBuilder() {
        }

        /**
         * Returns a new instance per call, since the builder carries no state.
         */
        public StudyFinishListActEvent build() {
            return new StudyFinishListActEvent();
        }

        @Override
        public String toString() {
            return "StatusEvent.StudyFinishListAct.StudyFinishListActBuilder()";
        }
    }
}
