package sn.manager;

/**
 * Plain holder for device and SN fields. The fields are public and mutable, so the getters do not
 * stop other code from changing them.
 */
public class AppInfo {
    public String appName;
    public String deviceMac;
    public String deviceBtMac;
    public String sn;
    public String uid;
    public int snType;
    public String version;

    public AppInfo(String appName, String deviceMac, String deviceBtMac, String sn,String uid,
                   int snType,String version) {
        this.appName = appName;
        this.deviceMac = deviceMac;
        this.deviceBtMac = deviceBtMac;
        this.sn = sn;
        this.uid = uid;
        this.snType = snType;
        this.version=version;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceBtMac() {
        return deviceBtMac;
    }

    public String getSn() {
        return sn;
    }

    public int getSnType() {
        return snType;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }



    /**
     * appName is not printed. The Bluetooth MAC is printed under the label device_bt_mac.
     */
    @Override
    public String toString() {
        return "AppInfo{" +
                "deviceMac='" + deviceMac + '\'' +
                ", device_bt_mac='" + deviceBtMac + '\'' +
                ", sn='" + sn + '\'' +
                ", uid='" + uid + '\'' +
                ", snType=" + snType +
                ", version='" + version + '\'' +
                '}';
    }
}
