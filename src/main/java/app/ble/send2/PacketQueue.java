/*
 * Holds packets in insertion order; getPackets returns the live list, so callers see and can
 * change its contents.
 */
package app.ble.send2;

import java.util.ArrayList;

public class PacketQueue {
    public final ArrayList<byte[]> packets = new ArrayList<>();

    public void add(byte[] packet) {
        packets.add(packet);
    }

    public ArrayList<byte[]> getPackets() {
        return packets;
    }

    public void clear() {
        packets.clear();
    }
}
