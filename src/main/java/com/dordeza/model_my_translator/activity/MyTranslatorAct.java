/*
 * Hosts the translator screen at the ARouter path "/mytranslator/act" and shows one fragment
 * inside R.id.my_translator, chosen by whether SparkSDK reports a live connection. The choice is
 * made once from setupViews and again on every ConnectStatusEvent or BleStatusEvent, so the screen
 * follows connection changes without polling. EventBus registration runs from onCreate to
 * onDestroy, and both handlers are delivered on the main thread, where fragment replacement is
 * allowed.
 */
package com.dordeza.model_my_translator.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welnonix.lib_base.base.BaseActivity;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.model_my_translator.R;
import com.dordeza.model_my_translator.fragment.ConnectFragment;

import app.event.model.BleStatusEvent;
import app.event.model.ConnectStatusEvent;

import app.connect.disconnect.DisconnectFragment;

import app.logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/mytranslator/act")
public class MyTranslatorAct extends BaseActivity {

    @Override
    public void setupViews() {
        Logger2.logError("我的翻译棒界面");
        showTranslatorFragment();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_translator;
    }


    /**
     * Each call swaps in a fresh fragment instance, even if the connection state has not changed
     * since the last call, so a duplicate event rebuilds the connected or disconnected view.
     */
    public final void showTranslatorFragment() {
        if (SparkSDK.isConnect()) {
            replaceFragment(ConnectFragment.newInstance(), R.id.my_translator);
        } else {
            replaceFragment(DisconnectFragment.newInstance(), R.id.my_translator);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate and unregistration after super.onDestroy.
        // Without the unregister, the default bus would keep a reference to this destroyed
        // activity and still deliver events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectStatusEvent connectStatusEvent) {
        showTranslatorFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BleStatusEvent bleStatusEvent) {
        Logger2.logError("蓝牙连接状态 in MyTranslatorAct %s", bleStatusEvent.getStatus());
        showTranslatorFragment();
    }
}
