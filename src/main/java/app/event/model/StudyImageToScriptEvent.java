package app.event.model;

/**
 * Event carrying one boolean stop flag, built directly or via a mutable builder; equality and hash
 * depend on the flag alone.
 */
public class StudyImageToScriptEvent {

    /**
     * Public and mutable; changing it while the event is held in a hash-based collection changes
     * its hash.
     */
    public boolean stop;

    public StudyImageToScriptEvent(boolean stop) {
        this.stop = stop;
    }

    public static StudyImageToScriptEvent.StudyImageToScriptEventBuilder newBuilder() {
        return new StudyImageToScriptEvent.StudyImageToScriptEventBuilder();
    }

    public boolean isStop() {
        return this.stop;
    }



    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof StudyImageToScriptEvent)) return false;
        final StudyImageToScriptEvent other = (StudyImageToScriptEvent) o;
        if (!other.canEqual((Object) this)) return false;
        // Equal exactly when both stop flags match, after the symmetric canEqual check.
        if (this.isStop() != other.isStop()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // With stop true the hash is 59 + 79 = 138; with stop false it is 59 + 97 = 156.
        result = result * PRIME + (this.isStop() ? 79 : 97);
        return result;
    }

    @Override
    public String toString() {
        return "StatusEvent.StudyImageToScript(isStop=" + this.isStop() + ")";
    }

    public boolean canEqual(final Object other) {
        return other instanceof StudyImageToScriptEvent;
    }

    public static class StudyImageToScriptEventBuilder {
        /**
         * Defaults to false when setStop is never called, so build() then gives an event with stop
         * false.
         */
        public boolean stop;

        public StudyImageToScriptEventBuilder() {
        }

        /**
         * Returns the builder itself so calls can be chained before build().
         */
        public StudyImageToScriptEvent.StudyImageToScriptEventBuilder setStop(final boolean stop) {
            this.stop = stop;
            return this;
        }

        public StudyImageToScriptEvent build() {
            return new StudyImageToScriptEvent(this.stop);
        }

        @Override
        public String toString() {
            return "StatusEvent.StudyImageToScript.StudyImageToScriptBuilder(isStop=" + this.stop + ")";
        }
    }
}
