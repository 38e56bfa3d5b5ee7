/*
 * Holds the device versions the scanner may accept plus scan and connect timeout values, built
 * directly or through the nested builder. BleScanHelper.startScan reads the supported versions
 * when no single version is requested.
 */
package app.ble.scan.config;

import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;

import java.util.List;

public class BleConfig {
    /**
     * Kept as the reference passed in and never copied; it stays null if the builder's
     * supportVersions was never called.
     */
    public List<BleDeviceVersion> supportVersions;
    public int scanTimeout;
    public int connectTimeout;

    public BleConfig(List<BleDeviceVersion> supportVersions, int scanTimeout, int connectTimeout) {
        this.supportVersions = supportVersions;
        this.scanTimeout = scanTimeout;
        this.connectTimeout = connectTimeout;
    }

    public static BleConfigBuilder builder() {
        return new BleConfigBuilder();
    }

    public List<BleDeviceVersion> getSupportVersions() {
        return supportVersions;
    }

    /**
     * Fields that are never set stay null or 0. Each build call returns a new BleConfig that
     * shares the builder's list reference.
     */
    public static class BleConfigBuilder {
        public List<BleDeviceVersion> supportVersions;
        public int scanTimeout;
        public int connectTimeout;

        public BleConfigBuilder supportVersions(List<BleDeviceVersion> versions) {
            this.supportVersions = versions;
            return this;
        }

        public BleConfigBuilder scanTimeout(int scanTimeout) {
            this.scanTimeout = scanTimeout;
            return this;
        }

        public BleConfigBuilder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public BleConfig build() {
            return new BleConfig(this.supportVersions, this.scanTimeout, this.connectTimeout);
        }

        @Override
        public String toString() {
            return "BleConfig.BleConfigBuilder(supportVersion=" + this.supportVersions + ", scanTimeout=" + this.scanTimeout + ", connectTimeout=" + this.connectTimeout + ")";
        }
    }
}
