package app.event.model;

/**
 * Event carrying one int type, built directly or through a mutable builder; equality and hash
 * depend on type alone.
 */
public class StudyChangeFgEvent {

    /**
     * The field is public and mutable, so changing it while the event sits in a hash-based
     * collection changes its hash code.
     */
    public int type;

    public StudyChangeFgEvent(int type) {
        this.type = type;
    }

    public static StudyChangeFgEvent.StudyChangeFgEventBuilder newBuilder() {
        return new StudyChangeFgEvent.StudyChangeFgEventBuilder();
    }

    public int getType() {
        return this.type;
    }



    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof StudyChangeFgEvent)) return false;
        final StudyChangeFgEvent other = (StudyChangeFgEvent) o;
        if (!other.canEqual((Object) this)) return false;
        // Two events are equal exactly when their type values match, after the symmetric canEqual
        // check.
        if (this.getType() != other.getType()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The hash is 59 + type, e.g. type 2 gives 61; large values wrap under int overflow, and
        // equal events still get equal hashes.
        result = result * PRIME + this.getType();
        return result;
    }

    @Override
    public String toString() {
        return "StatusEvent.StudyChangeFg(type=" + this.getType() + ")";
    }

    public boolean canEqual(final Object other) {
        return other instanceof StudyChangeFgEvent;
    }

    public static class StudyChangeFgEventBuilder {
        /**
         * Defaults to 0 when setType is never called, so build() then yields an event of type 0.
         */
        public int type;

        public StudyChangeFgEventBuilder() {
        }

        /**
         * Returns the builder itself so calls can be chained before build().
         */
        public StudyChangeFgEvent.StudyChangeFgEventBuilder setType(final int type) {
            this.type = type;
            return this;
        }

        public StudyChangeFgEvent build() {
            return new StudyChangeFgEvent(this.type);
        }

        @Override
        public String toString() {
            return "StatusEvent.StudyChangeFg.StudyChangeFgBuilder(type=" + type + ")";
        }
    }
}
