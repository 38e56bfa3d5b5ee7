/*
 * Runs one queued log send on TcpHelper's single thread: makes or reuses the helper's client,
 * connects it if needed (which also starts its receiver), writes the binary header and then the
 * JSON body, and drops the client.
 */
package app.evderia;

import android.content.Context;

import java.io.UnsupportedEncodingException;

public class SendTask implements Runnable {

    public final TcpHelper helper;

    public final Context context;

    public final String log;

    public SendTask(TcpHelper helper, Context context, String log) {
        this.helper = helper;
        this.context = context;
        this.log = log;
    }

    @Override
    public void run() {
        if (TcpHelper.getClient(helper) == null) {
            TcpHelper.setClient(helper, new TcpClient());
        }

        if (!TcpHelper.getClient(helper).isConnected()) {
            TcpHelper.getClient(helper).connect(context);
        }

        String headJson = LogHeader.buildHeadJson(context, log);
        byte[] headData = LogHeader.buildLogHeader(headJson);

        TcpHelper.getClient(helper).send(headData);
        try {
            TcpHelper.getClient(helper).send(headJson.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The next task then builds a fresh client, while the receiver keeps this one and
        // disconnects it after the reply.
        TcpHelper.setClient(helper, null);
    }
}
