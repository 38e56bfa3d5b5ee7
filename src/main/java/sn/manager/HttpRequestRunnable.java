package sn.manager;

public class HttpRequestRunnable implements Runnable {
    public final HttpGetTask request;

    public HttpRequestRunnable(HttpGetTask request) {
        this.request=request;
    }

    @Override
    public void run() {
        // Runs the blocking request on the thread that HttpGetTask.start creates.
        request.execute();

    }
}
