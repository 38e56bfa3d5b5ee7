/*
 * Stateless event with a builder; since it has no fields, every instance equals every other and
 * all share one hash code.
 */
package app.event.model;

public class StudyBookEditFinishEvent {

    public static StudyBookEditFinishEvent.StudyBookEditFinishEventBuilder newBuilder() {
        return new StudyBookEditFinishEvent.StudyBookEditFinishEventBuilder();
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof StudyBookEditFinishEvent)) return false;
        final StudyBookEditFinishEvent other = (StudyBookEditFinishEvent) o;
        // The reverse canEqual check keeps equals symmetric if a subclass narrows canEqual; with
        // no fields, passing it means equal.
        if (!other.canEqual((Object) this)) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof StudyBookEditFinishEvent;
    }

    @Override
    public int hashCode() {
        // A constant hash of 1 matches equals treating all instances as equal.
        final int result = 1;
        return result;
    }

    @Override
    public String toString() {
        return "StatusEvent.StudyBookEditFinish()";
    }

    public static class StudyBookEditFinishEventBuilder {

        public StudyBookEditFinishEventBuilder() {
        }

        /**
         * Each build returns a new instance, because the builder holds no state to copy.
         */
        public StudyBookEditFinishEvent build() {
            return new StudyBookEditFinishEvent();
        }

        @Override
        public String toString() {
            return "StatusEvent.StudyBookEditFinish.StudyBookEditFinishBuilder()";
        }
    }
}
