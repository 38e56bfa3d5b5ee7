/*
 * Serializable message bean for an update command, carrying kernel and rootfs values, ssid and
 * pwd, two version-query addresses kurl and rurl with preset defaults, a "do" action and a
 * creation-time timestamp. equals and hashCode both read the same eight fields through their
 * getters, so the two stay consistent, and canEqual lets a subclass refuse equality with this
 * class. Because timestamp is filled in at construction, two messages built in different seconds
 * compare unequal unless the timestamp is set explicitly.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UpdateMessage implements Serializable {

    public String kernel;
    public String ssid;
    public String pwd;
    /**
     * Defaults to a version-query address whose purpose parameter is kernel; rurl below uses the
     * same address with purpose rootfs, and either can be replaced through its setter.
     */
    public String kurl="http://update.example:4000/demo/device/version?project=demo&purpose=kernel";
    public String rurl="http://update.example:4000/demo/device/version?project=demo&purpose=rootfs";

    public String rootfs;

    /**
     * The JSON key is "do", which is a Java keyword, so the field is named Do and fastjson maps it
     * back to "do" when serializing and parsing.
     */
    @JSONField(name = "do")
    public String Do;

    /**
     * Unix time in whole seconds, kept as a decimal string and taken when the object is created;
     * for example 1234567 ms gives "1234".
     */
    public String timestamp=String.valueOf(System.currentTimeMillis()/1000);

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof UpdateMessage)) return false;
        final UpdateMessage other = (UpdateMessage) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to reject plain UpdateMessage instances.
        if (!other.canEqual((Object) this)) return false;
        // Each field is compared null-safely: two nulls count as equal, and a null on only one
        // side makes the messages unequal.
        final Object this$kernel = getKernel();
        final Object other$kernel = other.getKernel();
        if (this$kernel == null ? other$kernel != null : !this$kernel.equals(other$kernel)) return false;
        final Object this$ssid = getSsid();
        final Object other$ssid = other.getSsid();
        if (this$ssid == null ? other$ssid != null : !this$ssid.equals(other$ssid)) return false;
        final Object this$pwd = getPwd();
        final Object other$pwd = other.getPwd();
        if (this$pwd == null ? other$pwd != null : !this$pwd.equals(other$pwd)) return false;
        final Object this$kurl = getKurl();
        final Object other$kurl = other.getKurl();
        if (this$kurl == null ? other$kurl != null : !this$kurl.equals(other$kurl)) return false;
        final Object this$rurl = getRurl();
        final Object other$rurl = other.getRurl();
        if (this$rurl == null ? other$rurl != null : !this$rurl.equals(other$rurl)) return false;
        final Object this$rootfs = getRootfs();
        final Object other$rootfs = other.getRootfs();
        if (this$rootfs == null ? other$rootfs != null : !this$rootfs.equals(other$rootfs)) return false;
        final Object this$Do = getDo();
        final Object other$Do = other.getDo();
        if (this$Do == null ? other$Do != null : !this$Do.equals(other$Do)) return false;
        final Object this$timestamp = getTimestamp();
        final Object other$timestamp = other.getTimestamp();
        if (this$timestamp == null ? other$timestamp != null : !this$timestamp.equals(other$timestamp)) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof UpdateMessage;
    }

    @Override
    public int hashCode() {
        // Folds the fields in equals order as result = result * 59 + hash, with 43 standing in for
        // a null field; for example a null kernel turns the starting 1 into 1 * 59 + 43 = 102. The
        // int arithmetic wraps silently on overflow.
        final int PRIME = 59;
        int result = 1;
        final Object $kernel = getKernel();
        result = result * PRIME + ($kernel == null ? 43 : $kernel.hashCode());
        final Object $ssid = getSsid();
        result = result * PRIME + ($ssid == null ? 43 : $ssid.hashCode());
        final Object $pwd = getPwd();
        result = result * PRIME + ($pwd == null ? 43 : $pwd.hashCode());
        final Object $kurl = getKurl();
        result = result * PRIME + ($kurl == null ? 43 : $kurl.hashCode());
        final Object $rurl = getRurl();
        result = result * PRIME + ($rurl == null ? 43 : $rurl.hashCode());
        final Object $rootfs = getRootfs();
        result = result * PRIME + ($rootfs == null ? 43 : $rootfs.hashCode());
        final Object $Do = getDo();
        result = result * PRIME + ($Do == null ? 43 : $Do.hashCode());
        final Object $timestamp = getTimestamp();
        result = result * PRIME + ($timestamp == null ? 43 : $timestamp.hashCode());
        return result;
    }

    public String toString() {
        return "UpdateMessage(kernel=" + this.getKernel() + ", ssid=" + this.getSsid() + "" + this.getPwd() + ", kurl=" + this.getKurl() + ", rurl=" + this.getRurl() + ", rootfs=" + this.getRootfs() + "" + this.getDo() + ", timestamp=" + this.getTimestamp() + ")";
    }

    public String getKernel() {
        return this.kernel;
    }

    public String getSsid() {
        return this.ssid;
    }

    public String getPwd() {
        return this.pwd;
    }

    public String getKurl() {
        return this.kurl;
    }

    public String getRurl() {
        return this.rurl;
    }

    public String getRootfs() {
        return this.rootfs;
    }

    public String getDo() {
        return this.Do;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setKernel(final String kernel) {
        this.kernel = kernel;
    }

    public void setSsid(final String ssid) {
        this.ssid = ssid;
    }

    public void setPwd(final String pwd) {
        this.pwd = pwd;
    }

    public void setKurl(final String kurl) {
        this.kurl = kurl;
    }

    public void setRurl(final String rurl) {
        this.rurl = rurl;
    }

    public void setRootfs(final String rootfs) {
        this.rootfs = rootfs;
    }

    public void setDo(final String Do) {
        this.Do = Do;
    }

    public void setTimestamp(final String timestamp) {
        this.timestamp = timestamp;
    }
}
