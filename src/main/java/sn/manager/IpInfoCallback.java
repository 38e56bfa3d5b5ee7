package sn.manager;

/**
 * Receives the Base64-encoded JSON report. It is called once per report, on the HTTP worker
 * thread.
 */
public interface IpInfoCallback {
    void onResult(String ipinfo);
}
