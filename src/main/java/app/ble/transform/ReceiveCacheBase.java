/*
 * Abstract packet source whose packetSize defaults to BleUuids.maxPacketSize; subclasses implement
 * start and nextPacket.
 */
package app.ble.transform;

import app.ble.unit.BleUuids;

public abstract class ReceiveCacheBase {
	public int packetSize;

	public void setPacketSize(int packetSize) {
		this.packetSize = packetSize;
	}

	public ReceiveCacheBase() {
		this.packetSize = BleUuids.maxPacketSize;// 每包大小
	}

	public abstract void start();

	public abstract byte[] nextPacket();
}
