/*
 * Rethrows the stored exception wrapped in a RuntimeException on whichever thread runs it, so the
 * error escapes the run call instead of being handled there.
 */
package net.valrilin;

import com.squareup.picasso.Picasso;

public class ErrorRunnable implements Runnable {
    public final Picasso.Listener callback;
    public final Exception exception;

    public ErrorRunnable(Picasso.Listener callback, Exception e){
        this.callback = callback;
        this.exception = e;
    }
    @Override
    public void run() {
        throw new RuntimeException(exception);
    }


}
