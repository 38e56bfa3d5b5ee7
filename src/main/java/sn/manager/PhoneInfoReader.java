package sn.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

/**
 * 添加sim信息需要 android.permission.READ_PHONE_STATE 权限
 */
public class PhoneInfoReader {

    /**
     * readSimInfo replaces this object on API 22 and later, so references taken earlier do not see
     * newer values.
     */
    public CellularInfo simInfo;
    public final String tag = "PhoneState";
    /**
     * Reported as net_type. Transports other than Wi-Fi and mobile also map to NET_NONE.
     */
    public static int NET_NONE = -1;
    public static int NET_WIFI = 1;
    public static int NET_MOBILE = 0;

    public PhoneInfoReader() {
        simInfo = new CellularInfo();
    }


    public static CellularInfo getSimInfo(PhoneInfoReader phone) {
        return phone.simInfo;
    }


    @SuppressLint("MissingPermission")
    public CellularInfo readSimInfo(Context context) {
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// Version N ++
            try {
                // The ICCID of the default data subscription becomes defaultIccid. The
                // TelephonyManager fallbacks are not used on this path.
                int subscriptionId = getDefaultDataSubId();
                simInfo = loadSubscriptions(context, subscriptionId);
            } catch (Exception e) {
                Log.d(tag, "ver n ++ exception:" + e.getMessage());
            }
        } else { //<N
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {//LOLLIPOP_MR1 - N
                try {
                    // -1000 stops loadSubscriptions from setting defaultIccid, so the fallback
                    // below fills it.
                    simInfo = loadSubscriptions(context, -1000);
                } catch (Exception e) {
                    Log.d(tag, "ver LOLLIPOP_MR1 exception:" + e.getMessage());
                }

            }
            // Fallbacks run only for fields that are still empty, so subscription data wins when
            // present.
            if (TextUtils.isEmpty(simInfo.getSubscriberId()) && telephonyManager != null) {
                try {
                    // On this path the same SIM serial fills both subscriberId and defaultIccid.
                    simInfo.setSubscriberId(telephonyManager.getSimSerialNumber());
                } catch (Exception e) {
                    Log.d(tag, "ver LOLLIPOP_MR1-- exception:" + e.getMessage());
                }
            }
            if (TextUtils.isEmpty(simInfo.getSimCarrier()) && telephonyManager != null) {
                try {
                    simInfo.setSimCarrier(telephonyManager.getSimOperator()); //仅适合单sim卡的手机
                } catch (Exception e) {
                    Log.d(tag, "common-- exception:" + e.getMessage());
                }
            }
            if (TextUtils.isEmpty(simInfo.getDefaultIccid()) && telephonyManager != null) {
                try {
                    simInfo.setDefaultIccid(telephonyManager.getSimSerialNumber()); //仅适合单sim卡的手机
                } catch (Exception e) {
                    Log.d(tag, "common++ exception:" + e.getMessage());
                }
            }
        }
        //监听漫游状态
        try {
            ServiceStateListener serviceStateListener = new ServiceStateListener(this);
            if (telephonyManager != null) {
                // A new listener is registered on every call, and none is removed here.
                telephonyManager.listen(serviceStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
            }
        } catch (Exception e) {
            Log.d(tag, "remoting exception:" + e.getMessage());
        }
        return simInfo;
    }


    /**
     * Returns -1 for a null context or when there is no active network.
     */
    public int getNetworkType(Context context) {
        if (context == null) {
            return -1;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return NET_NONE;
        }
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NET_MOBILE;
        } else {
            return NET_NONE;
        }
    }


    @SuppressLint("MissingPermission")
    public final CellularInfo loadSubscriptions(Context context, int subscriptionId) {
        CellularInfo bean = new CellularInfo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // isActive == The Subscription information. 即激活的卡。
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            String sim_carrier = "";
            //ICCID
            String subscriberIds = "";
            if (subscriptionInfoList != null && subscriptionInfoList.size() > 0) {
                for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                    // defaultIccid is set only for the entry whose id matches subscriptionId, and
                    // -1000 never matches.
                    if (subscriptionId != -1000 && subscriptionInfo.getSubscriptionId() == subscriptionId) {
                        bean.setDefaultIccid(subscriptionInfo.getIccId());
                    }
                    // An MNC below 10 gets a leading zero: MCC 310 with MNC 5 gives "31005", and
                    // with MNC 26 gives "31026".
                    String carrier = subscriptionInfo.getMcc() + "" + (subscriptionInfo.getMnc() / 10 == 0 ? ("0" + subscriptionInfo.getMnc()) : subscriptionInfo.getMnc());
                    if (TextUtils.isEmpty(sim_carrier)) {
                        sim_carrier = carrier;
                    } else {
                        sim_carrier += "," + carrier;
                    }
                    if (TextUtils.isEmpty(subscriberIds)) {
                        // ICCIDs are joined by commas in the same order as the carriers.
                        subscriberIds = subscriptionInfo.getIccId();
                    } else {
                        subscriberIds += "," + subscriptionInfo.getIccId();
                    }
                }
            }
            bean.setSimCarrier(sim_carrier);
            bean.setSubscriberId(subscriberIds);

        }
        return bean;
    }


    public final int getDefaultDataSubId() {
        // Returns 0 below N, but it is only called on N and later in this file.
        int subId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? SubscriptionManager.getDefaultDataSubscriptionId() : 0;
        return subId;
    }
}
