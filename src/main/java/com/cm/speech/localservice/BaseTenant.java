/*
 * Base for tenants that receive data through sendData, each with its own DataInfo queue and one
 * ServiceCallBack shared by all instances.
 */
package com.cm.speech.localservice;

import com.cm.speech.localservice.wss.DataInfo;
import com.cm.speech.localservice.wss.ServiceCallBack;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class BaseTenant {

    public final BlockingDeque<DataInfo> infoList = new LinkedBlockingDeque<>();

    /**
     * Static, so setCallBack replaces the callback for every tenant at once.
     */
    public static ServiceCallBack back;

    public static void setCallBack(ServiceCallBack back){
        BaseTenant.back = back;
    }

    /**
     * Clears the whole queue; sid is not used.
     */
    public synchronized void close(String sid){
        if (infoList != null)infoList.clear();
    }

    public void getTTSResult(String sid, String result, String options){

    }


    /**
     * 传递数据
     * @param dataInfo
     */
    public abstract void sendData(Object dataInfo);

}
