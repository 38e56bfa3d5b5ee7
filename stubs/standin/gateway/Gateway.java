/*
 * Stand-in for the speech cloud's recognition gateways (no such servers are reachable from here):
 * what the WebSocket and TLS TCP gateways share, a listening socket on 127.0.0.1 whose
 * connections are each served on a thread of a pool.
 */
package standin.gateway;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class Gateway {
    /** Every answer sent, newest last (for tests). */
    public final List<JSONObject> answers = new CopyOnWriteArrayList<>();
    /** Every head received (the TCP gateway's with a valid signature), newest last (for tests). */
    public final List<JSONObject> heads = new CopyOnWriteArrayList<>();
    private final ServerSocket server;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    Gateway(ServerSocket server) {
        this.server = server;
    }

    /** Starts accepting; called at the end of the subclass's constructor. */
    final void listen() {
        pool.execute(this::acceptLoop);
    }

    /** Serves one connection (on a pool thread). */
    abstract void serve(Socket socket);

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }
}
