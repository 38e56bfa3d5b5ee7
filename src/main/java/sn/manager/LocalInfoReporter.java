package sn.manager;

import android.content.Context;
import android.text.TextUtils;

import app.speech.AppAccount;
import speech.config.BaseConfigController;

import java.util.HashMap;
import java.util.Map;

/**
 * Gathers SIM, network and device fields into one map. LocalInfoUploadCallback adds the IP lookup
 * result and hands the Base64 JSON to the caller.
 */
public class LocalInfoReporter {

    public static LocalInfoReporter instance;
    public final String tag = "LocalInfo";
    /**
     * One map shared by every report on the singleton. Keys are overwritten but never removed, so
     * a value from an earlier report lasts until replaced.
     */
    public Map<String, Object> params = new HashMap<>();

    /**
     * 获取单例
     *
     * @return 单例对象
     */
    public static LocalInfoReporter getInstance() {
        if (instance == null) {
            instance = new LocalInfoReporter();
        }
        return instance;
    }

    /**
     * host信息
     *
     * @param context     应用上下文
     * @param deviceMac   设备mac
     * @param deviceBtMac 设备蓝牙mac
     * @param deviceSn    设备sn
     * @param hostUid     设备的uid
     * @param appId       appId
     */
    public void report(Context context, String deviceMac, String deviceBtMac, String deviceSn, String hostUid, String appId, IpInfoCallback callback) {
        PhoneInfoReader phoneInfoReader = new PhoneInfoReader();
        // Each readSimInfo call reads SIM state again and registers one more service state
        // listener. The fields below come from separate reads.
        String sim_iccid = phoneInfoReader.readSimInfo(context).getSubscriberId();
        // -1 means none or unknown, 0 mobile, 1 Wi-Fi, stored as a string.
        String net_type = phoneInfoReader.getNetworkType(context) + "";
        String host_roaming;//isRemoting
        // A fresh reader is used, so this is true only if its listener has already reported
        // roaming.
        if (phoneInfoReader.readSimInfo(context).isRemoting()) {
            host_roaming = "1";
        } else {
            host_roaming = "0";
        }
        // When a second carrier exists the two are comma-joined: "A" and "B" give "A,B". Otherwise
        // simCarrier is used alone.
        String sim_carrier = TextUtils.isEmpty(phoneInfoReader.readSimInfo(context).getSimCarrier2()) ? phoneInfoReader.readSimInfo(context).getSimCarrier() : phoneInfoReader.readSimInfo(context).getSimCarrier() + "," + phoneInfoReader.readSimInfo(context).getSimCarrier2();

        params.put("sim_carrier", sim_carrier);// sim_carrier:sim卡的id，sim卡信息可能不止一个，拼接在一起用英文逗号隔开
        params.put("sim_iccid", sim_iccid);//sim_iccid:sim卡的序号，同上一样
        params.put("device_mac", deviceMac);//device_mac:设备mac
        params.put("device_bt_mac", deviceBtMac);//device_bt_mac：设备蓝牙mac
        params.put("net_type", net_type);//net_type:当前本机所使用的网络类型,-1代表未知网络类型；0代表移动网络；1代表wifi;
        params.put("device_sn", deviceSn);//device_sn:设备sn
        params.put("system", "0");//system:0是Android
        params.put("host_uid", hostUid);//host_uid:设备uid
        params.put("host_mac", "");
        params.put("app_id", appId);//app_id:调用SDK的APP_ID
        params.put("host_carrier_name", "");//host_carrier_name:设备所使用的网络运营商名字
        params.put("host_roaming", host_roaming);//host_roaming:当前设备是否漫游1为当前正在漫游，0为没在漫游
        params.put("iccid", "");
        params.put("app_type", "0");// 0 : app
        params.put("host_carrier", "");//host_carrier:运营商id
        params.put("host_latitude", "");//host_latitude:纬度
        params.put("host_longitude ", "");//host_longitude:经度
        params.put("uuid", AppAccount.getInstance(context).getUuid());//UUID
        // The report finishes on another thread, and this method returns before the callback runs.
        String url = BaseConfigController.getInstance().getSdkConfig(context).getString("ip_location_url");
        //请求ip定位
        new HttpGetTask(url)
                .start(new LocalInfoUploadCallback(this, context, callback));

    }

}
