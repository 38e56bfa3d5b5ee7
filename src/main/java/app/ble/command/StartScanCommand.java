/*
 * Holds the parameters of a BLE scan request, a time value and a BleDeviceVersion, and gives the
 * request value semantics. The nested builder collects both fields, and build() passes them to the
 * constructor. equals, hashCode and canEqual together compare time and version, so two commands
 * with the same pair act as equal keys in maps and sets.
 */
package app.ble.command;

import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;

public class StartScanCommand {
    public int time;
    public BleDeviceVersion version;

    public StartScanCommand(int time, BleDeviceVersion version) {
        this.time = time;
        this.version = version;
    }

    public static StartScanBuilder newBuilder(){
        return new StartScanBuilder();
    }

    public int getTime() {
        return time;
    }

    public BleDeviceVersion getVersion() {
        return version;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof StartScanCommand)) return false;
        final StartScanCommand other = (StartScanCommand) o;
        // canEqual is asked of the other object, so a subclass that narrows canEqual cannot be
        // equal to a base instance in one direction only.
        if (!other.canEqual((Object) this)) return false;
        if (this.getTime() != other.getTime()) return false;
        final Object this$version = this.getVersion();
        final Object other$version = other.getVersion();
        if (this$version == null ? other$version != null : !this$version.equals(other$version)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getTime();
        final Object $version = this.getVersion();
        // A null version hashes as 43, matching equals, which treats two null versions as equal.
        // For time 10 and a null version: (1*59+10)*59+43 = 4114.
        result = result * PRIME + ($version == null ? 43 : $version.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Ble.StartScan(time=" + this.getTime() + ", version=" + this.getVersion() + ")";
    }

    public boolean canEqual(final Object other) {
        return other instanceof StartScanCommand;
    }

    public static class StartScanBuilder{
        public int time;
        public BleDeviceVersion version;
        public StartScanCommand build() {
            return new StartScanCommand(time, version);
        }

        @Override
        public String toString() {
            return "Ble.StartScan.StartScanBuilder(time=" + this.time + ", version=" + this.version + ")";
        }

        public StartScanBuilder setTime(int time) {
            this.time = time;
            return this;
        }

        public StartScanBuilder setVersion(BleDeviceVersion version) {
            this.version = version;
            return this;
        }
    }
}
