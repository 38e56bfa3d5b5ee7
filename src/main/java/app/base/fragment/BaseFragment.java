package app.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.contract.FragmentViewContract;
import app.callback.Marker;
import app.config.BaseConfig;
import app.dialog.LoadingDialog;
import app.net.request.RequestHelper;

import com.orhanobut.hawk.Hawk;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public abstract class BaseFragment extends Fragment implements FragmentViewContract, Marker {
    public Activity activity;
    public View rootView;  //the root view of the fragment
    public com.tbruyelle.rxpermissions2.RxPermissions presenter;
    public LoadingDialog loadingDialog;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the attaching context to be an Activity. Any other context throws
        // ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new com.tbruyelle.rxpermissions2.RxPermissions(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself. rootView is
        // set before initViews runs, so findView works inside it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter was built with this fragment. Clearing the field drops this fragment's
        // reference to it.
        if (null != presenter) {
            presenter = null;
        }

        dismissLoadingDialog();
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public int getStatusBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, so the height falls back to 0
        // pixels.
        return (resourceId > 0) ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 在根视图中按id查找视图.
     * @param id view id
     * @return View
     */
    public <T extends View> T findView(int id) {
        // Returns null until the view has been created and rootView assigned.
        if (null != rootView) {
            return rootView.findViewById(id);
        }

        return null;
    }

    /**
     * 通过id获取字符串.
     *
     * @param id resource id of string.
     * @return s String.
     */
    public String getStringById(int id) {
        return getResources().getString(id);
    }



    /**
     * provide display of a toast
     *
     * @param message the text shown in a toast
     */
    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * provide display of the loading dialog
     */
    public void showLoadingDialog() {
        // Only one dialog at a time: repeated calls while the field is set do nothing.
        if (loadingDialog != null) {
            return;
        }
        LoadingDialog.Builder builder = new LoadingDialog.Builder(getActivity());
        // Neither outside touches nor back dismiss it; only dismissLoadingDialog does.
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        builder.setDarkStyle(false);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    /**
     * dismiss the loading dialog if it is showing
     */
    public void dismissLoadingDialog() {
        // The field is cleared only while the dialog is showing. A dialog that is not showing
        // stays referenced, and showLoadingDialog keeps returning early.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * set debounce click listener for the view
     *
     * @param view     the view to be clicked on
     * @param listener the listener for view click
     */
    @SuppressLint("CheckResult")
    public void setDebouncedClickListener(View view, View.OnClickListener listener) {
        // Uses the interval from BaseConfig, read as milliseconds. The subscription is bound to
        // this fragment's ON_DESTROY event.
        com.jakewharton.rxbinding3.view.RxView.clicks(view)
                .throttleFirst(BaseConfig.getInstance().getClickDoubleTime(), TimeUnit.MILLISECONDS)
                .compose(RequestHelper.bindFragment(this).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<Unit>) o -> listener.onClick(view));
    }

    /**
     * Set debounce click listener for a view
     *
     * @param view     the view to be clicked on
     * @param listener the listener for view click
     */
    @SuppressLint("CheckResult")
    public void setDebouncedClickListener(final View view, long delay, TimeUnit timeUnit, final View.OnClickListener listener) {
        // Same chain as the overload above, but with the caller's delay and unit instead of the
        // configured value.
        com.jakewharton.rxbinding3.view.RxView.clicks(view)
                .throttleFirst(delay, timeUnit)
                .compose(RequestHelper.bindFragment(this).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<Unit>) o -> listener.onClick(view));
    }

    /**
     * Open a new activity of the given class.
     *
     * @param activityClass the target class of a to-open activity
     */
    public void openActivity(Class<?> activityClass) {
        // Uses the activity stored on attach; before that it is null.
        Intent intent = new Intent(activity, activityClass);
        startActivity(intent);
    }

    /**
     * check the network availability.
     *
     * @return true if the active network is available, false otherwise
     */
    public boolean isNetworkAvailable() {
        Activity ctx = getActivity();
        // With no activity there is no context to query, so this reports unavailable instead of
        // throwing.
        if (ctx == null) {
            return false;
        }
        Context appContext = ctx.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as unavailable.
        return (networkInfo != null && networkInfo.isAvailable());
    }

    /**
     * store key/value pair
     *
     * @param key   a string
     * @param value a generic object
     * @param <T>   a generic type
     * @return whether the value was stored
     */
    public <T> boolean putValue(String key, T value) {
        return Hawk.put(key, value);
    }

    /**
     * get a stored object
     *
     * @param key a string
     * @param <T> a generic type
     * @return the stored instance with its type
     */
    public <T> T getValue(String key) {
        return Hawk.get(key);
    }

    /**
     * get a stored object, if the key has not stored any value,
     * the default value will be returned instead
     *
     * @param key   a string
     * @param value default value
     * @param <T>   a generic type
     * @return the stored instance with its type, or default value
     */
    public <T> T getValueOrDefault(String key, T value) {
        return Hawk.get(key, value);
    }

    /**
     * Determine if the given key is present in the store.
     *
     * @param key a string
     * @return true if the key exists, false otherwise
     */
    public boolean isSet(String key) {
        return Hawk.contains(key);
    }


    /**
     * The activity this fragment is attached to, or null when detached.
     */
    public androidx.fragment.app.FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * Removes a stored key.
     */
    public boolean removeValue(String key) {
        return Hawk.delete(key);
    }
}
