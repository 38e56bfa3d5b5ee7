/*
 * Carries the parameters of a BLE connect request: target MAC address, version, time and whether
 * to connect by scanning. It is built either through the four-argument constructor or through the
 * nested builder, whose build() copies the builder's current fields into a new command. Fields
 * that are never set keep Java defaults (null, 0, false).
 */
package app.ble.command;

public class StartConnectCommand {
    public String macAddress;
    public int version;
    public int time;
    public boolean connectByScan;

    public StartConnectCommand(String macAddress, int version, int time, boolean connectByScan) {
        this.macAddress = macAddress;
        this.version = version;
        this.time = time;
        this.connectByScan = connectByScan;
    }
    public static StartConnectBuilder newBuilder(){
        return new StartConnectBuilder();
    }
    public String getMacAddress() {
        return macAddress;
    }
    public int getTime() {
        return time;
    }
    public boolean isConnectByScan() {
        return connectByScan;
    }

    /**
     * Fluent builder whose setters each return this for chaining. It has no setter for version, so
     * version stays 0 unless the public field is assigned directly.
     */
    public static class StartConnectBuilder{
        public String macAddress;
        public int version;
        public int time;
        public boolean connectByScan;
        public StartConnectCommand build(){
            return new StartConnectCommand(macAddress, version, time, connectByScan);
        }
        @Override
        public String toString() {
            return "Ble.StartConnect.StartConnectBuilder(macAddress=" + this.macAddress + ", version=" + this.version + ", time=" + this.time + ", isConnectByScan=" + this.connectByScan + ")";
        }

        public StartConnectBuilder setConnectByScan(boolean connectByScan) {
            this.connectByScan = connectByScan;
            return this;
        }

        public StartConnectBuilder setMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public StartConnectBuilder setTime(int time) {
            this.time = time;
            return this;
        }
    }
}
