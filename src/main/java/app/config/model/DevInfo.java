package app.config.model;

import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;

/**
 * What is known of the connected device this run. The screens keep devVersion, devMacAddress and
 * devSn in Hawk themselves and copy them back here. Several members are one value under the
 * different names the callers use (see each one).
 */
public class DevInfo {

    private volatile BleDeviceVersion version;
    private volatile String sn;
    private volatile String macAddress;
    private volatile String firmVersion;
    private volatile String resVersion;
    private volatile String devName;
    private volatile int power;
    private volatile boolean record;

    public BleDeviceVersion getVersion() {
        return version;
    }

    public void setVersion(BleDeviceVersion version) {
        this.version = version;
    }

    public String getSn() {
        return sn;
    }

    public String getSerialNumber() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getFirmVersion() {
        return firmVersion;
    }

    public String getFirmwareVersion() {
        return firmVersion;
    }

    public void setFirmVersion(String firmVersion) {
        this.firmVersion = firmVersion;
    }

    public String getResVersion() {
        return resVersion;
    }

    /** The device's current resource version is the one the update check starts from. */
    public String getDefaultRes() {
        return resVersion;
    }

    public void setResVersion(String resVersion) {
        this.resVersion = resVersion;
    }

    /** The name the device reports. */
    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevName() {
        return devName;
    }

    /** The device model is the name the device reports. */
    public String getDeviceModel() {
        return devName;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public void setRecordEnabled(boolean record) {
        setRecord(record);
    }

    @Override
    public String toString() {
        return "DevInfo{version=" + version + ", sn='" + sn + "', macAddress='" + macAddress
                + "', firmVersion='" + firmVersion + "', resVersion='" + resVersion + "', devName='" + devName
                + "', power=" + power + ", record=" + record + "}";
    }
}
