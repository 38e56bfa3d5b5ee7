/*
 * Listener contract for send-information reports and for outgoing packets, each flagged if it is
 * the last.
 */
package app.ble.transform;

public interface ChannelConfig {
    void onSendInfo(String source, String type, String content, int code, String extra);

    void onPacket(byte[] packet, boolean isLast);
}
