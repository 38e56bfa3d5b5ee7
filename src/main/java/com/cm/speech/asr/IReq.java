package com.cm.speech.asr;

/**
 * A request that Console runs on its executor; its progress is read as Info items through
 * notice().
 */
public interface IReq extends Runnable {
    /** Waits for the next Info; null when the waiting thread is interrupted. */
    Info notice();

    /** Stops the request; force also interrupts the working thread. */
    void cancel(boolean force);
}
