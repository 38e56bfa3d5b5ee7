/*
 * A Handler that unpacks work from each message and runs it on the looper it was built with,
 * choosing by msg.what: 3 carries one Action, 8 a list of Hunter objects, and 13 a list of Action
 * objects. Any other what value throws an AssertionError, so senders may use only these three.
 */
package net.valrilin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.squareup.picasso.Picasso;

import java.util.List;

public final class DispatcherHandler extends Handler {

    public DispatcherHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 3: {
                Action action = (Action) msg.obj;
                // When the o flag on the action's Picasso is set, a log line is written; Picasso.a
                // is called with the result either way.
                if (action.getPicasso().o) {
                    Utils2.log("Main", "canceled", action.request.getName(),
                            "target got garbage collected");
                }
                Picasso.a(action.picasso, action.getResult());
                break;
            }
            case 8: {
                @SuppressWarnings("unchecked") List<Hunter> batch = (List<Hunter>) msg.obj;
                //noinspection ForLoopReplaceableByForEach
                for (int i = 0, n = batch.size(); i < n; i++) {
                    Hunter hunter = batch.get(i);
                    hunter.dispatcher.performBatchComplete(hunter);
                }
                break;
            }
            case 13: {
                @SuppressWarnings("unchecked") List<Action> batch = (List<Action>) msg.obj;
                //noinspection ForLoopReplaceableByForEach
                for (int i = 0, n = batch.size(); i < n; i++) {
                    Action action = batch.get(i);
                    action.picasso.b(action);
                }
                break;
            }

            default:
                throw new AssertionError("Unknown handler message received: " + msg.what);
        }
    }

}
