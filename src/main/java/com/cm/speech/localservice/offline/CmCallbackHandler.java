/*
 * Holds a lazily created concurrent queue of callbacks and passes each one, with the caller's
 * arguments, to the subclass's onProcess. processAll keeps the queue for later rounds.
 * processAllOnce detaches the queue first, so each callback fires once, and any callback added
 * during that round goes into a fresh queue. close drops all of them, and every method locks the
 * handler, so onProcess runs under that lock.
 */
package com.cm.speech.localservice.offline;

import android.util.Log;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class CmCallbackHandler<C> {
    
    public Collection<C> callbackQueue = null;
    
    public synchronized void add(C callback) {
        if (callback == null) {
            return;
        }
        if (callbackQueue == null) {
            callbackQueue = new ConcurrentLinkedQueue<C>();
        }
        // Duplicates are kept, so a callback added twice is processed twice per round.
        callbackQueue.add(callback);
    }
    
    public synchronized void close() {
        callbackQueue = null;
    }
    
    public synchronized void processAll(Object... args) {
        if (callbackQueue == null || callbackQueue.isEmpty()) {
            Log.d("CmCallbackHandler", "no processors really");
            return;
        }
                
        for (C c : callbackQueue) {
            onProcess(c, args);
        }
    }
    
    public synchronized void processAllOnce(Object... args) {
        Collection<C> queue = callbackQueue;
        callbackQueue = null;
        if (queue == null || queue.isEmpty()) {
            Log.d("CmCallbackHandler", "no processors for once");
            return;
        }        
        
        for (C c : queue) {
            onProcess(c, args);
        }
    }
    
    public synchronized void remove(C callback) {
        if (callback == null) {
            return;
        }
        if (callbackQueue != null) {
            callbackQueue.remove(callback);
        }
    }
    
    public abstract void onProcess(C callback, Object... args);
    
}
