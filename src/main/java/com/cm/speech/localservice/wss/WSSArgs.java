/*
 * Holds static shared values; deviceId is sent as "devid" in every WSClient head message.
 */
package com.cm.speech.localservice.wss;

import android.content.Context;

public class WSSArgs {
    public static Context context;
    public static String deviceId="xiaobao_watch_dev1001";

}
