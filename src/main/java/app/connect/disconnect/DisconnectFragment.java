/*
 * Screen shown when the device link is lost. The close action just finishes the hosting activity.
 * The reconnect action first wipes the stored device identity (MAC address, version, sn) and
 * resets SparkSDK. It then finishes the activity and broadcasts ConnectNowEvent on the default
 * EventBus, so some other subscriber can start a fresh connection.
 */
package app.connect.disconnect;

import android.app.Activity;
import android.view.View;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.model_my_translator.R;

import org.greenrobot.eventbus.EventBus;

import app.base.fragment.BaseFragment;
import app.event.model.ConnectNowEvent;
import app.logging.Logger2;

public class DisconnectFragment extends BaseFragment {

    public static DisconnectFragment newInstance() {
        return new DisconnectFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_disconnect;
    }

    @Override
    public void initViews(View rootView) {
        rootView.findViewById(R.id.act_tv_register_new_user).setOnClickListener(v -> finishActivity());
        rootView.findViewById(R.id.act_register_next).setOnClickListener(v -> {
            // The stored keys are removed before SparkSDK.clear so that no later reconnect reads
            // the old device identity.
            Logger2.logError("点击立即连接");
            removeValue("devMacAddress");
            removeValue("devVersion");
            removeValue("devSn");
            SparkSDK.clear();
            // finish only schedules teardown, so the event is still posted from this click handler
            // right afterwards.
            finishActivity();
            EventBus.getDefault().post(new ConnectNowEvent());
        });
    }

    /**
     * getActivity is null once the fragment is detached; the check turns a late click into a
     * no-op.
     */
    public final void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }


}
