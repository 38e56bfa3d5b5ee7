package app.update.page;

import android.app.Activity;
import android.view.View;

import com.dordeza.model_update_dev.R;

import app.base.fragment.BaseFragment;

/**
 * Shown by DevUpdateAct when a download or the device update failed: the message and a button that leaves the update screen.
 */
public class UpdateErrorFragment extends BaseFragment {

    public static UpdateErrorFragment newInstance() {
        return new UpdateErrorFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_update_error;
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
