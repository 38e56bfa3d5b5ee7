/*
 * Describes one step of an upgrade: its phase plus overall and sub-step progress, where -1 means
 * the value was not given.
 */
package com.dordeza.lib_spark_sdk.model_ble.update;

public class UpgradeEvent$Step {
    public int progress;
    public int subProgress;
    public Phase phase;

    public UpgradeEvent$Step(Phase phase) {
        // Chains to the two-argument constructor, so both progress values end up as -1.
        this(phase, -1);
    }

    public UpgradeEvent$Step(Phase phase, int progress) {
        // Sub-progress defaults to -1 when only overall progress is known.
        this(phase, progress, -1);
    }

    public UpgradeEvent$Step(Phase phase, int progress, int subProgress) {
        this.phase = phase;
        this.progress = progress;
        this.subProgress = subProgress;
    }

    public int getProgress() {
        return this.progress;
    }


    public int getSubProgress() {
        return subProgress;
    }

    public Phase getPhase() {
        return this.phase;
    }

    public enum Phase {
        INIT_FILE_INFO,
        ENABLE_NOTIFICATION,
        INIT_MEM_TYPE,
        SET_GPIO,
        SEND_FILE_LENGTH,
        SEND_DATA,
        DEFAULT
    }


}
