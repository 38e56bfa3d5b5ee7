package app.update.page;

import android.app.Activity;
import android.view.View;

import com.dordeza.model_update_dev.R;

import app.base.fragment.BaseFragment;

/**
 * Shown by DevUpdateAct after the device took the update and was told to reboot: the message and a button that leaves the update screen (back is ignored there).
 */
public class UpdateFinishFragment extends BaseFragment {

    public static UpdateFinishFragment newInstance() {
        return new UpdateFinishFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_update_finish;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.go_setting).setOnClickListener(v -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        });
    }
}
