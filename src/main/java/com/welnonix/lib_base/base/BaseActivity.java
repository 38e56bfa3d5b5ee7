package com.welnonix.lib_base.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.callback.Marker;
import app.callback.ResultCallback;
import app.contract.ActivityContract;
import app.contract.FragmentViewContract;
import app.dialog.LoadingDialog;
import app.language.LocaleUtils;
import app.net.request.RequestHelper;
import app.config.BaseConfig;
import app.activity.ActivityStack;
import app.util.PinchDetector;
import com.jakewharton.rxbinding3.view.RxView;
import com.orhanobut.hawk.Hawk;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import qiu.niorgai.StatusBarCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Base activity whose onCreate fixes the order: orientation, stack registration, layout, status
 * bar, initData, helper, pinch listener, then setupViews.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityContract, FragmentViewContract, Marker, PinchDetector.ZoomListener {

    // Activity
    public Activity activity;

    /**
     * 工具帮助类
     */
    public RxPermissions helper;

    /**
     * 加载弹窗
     */
    public LoadingDialog loadingDialog;

    // 是否为竖屏,默认竖屏,可重写此方法
    public boolean isPortrait() {
        return true;
    }

    // 是否需要登录，默认不需要，可重写此方法
    public boolean isLoginRequired() {
        return false;
    }

    // 布局ID
    public abstract int getLayoutId();

    // 初始化数据
    public abstract void initData(Bundle savedInstanceState);

    // 配置view
    public abstract void setupViews();

    public void initContentView(Bundle layout) {
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView, so the subclass can set its view itself.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    /**
     * 设置语言
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleUtils.wrap(context));
    }

    /**
     * 执行该方法完成页面的跳转
     */
    public void navigateTo(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void navigateTo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        this.startActivity(intent);
    }

    public void replaceFragment(Fragment fragment, int viewID) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // With a null fragment only the final call on the transaction runs.
        if (fragment != null) {
            transaction.replace(viewID, fragment);
        }
        transaction.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Single-pointer events dispatch normally. Multi-pointer events go only to PinchDetector
        // and never reach the views.
        if (event.getPointerCount() == 1) {
            return super.dispatchTouchEvent(event);
        } else {
            PinchDetector detector = PinchDetector.getInstance();
            return detector.handleTouchEvent(event);
        }
    }

    @Override
    public void onZoomOut() {

    }

    @Override
    public void onZoomIn() {

    }

    public void setStatusBarTheme(boolean isDark) {
        StatusBarCompat.translucentStatusBar(this, isDark);
    }

    public String getStringById(int id) {
        return getResources().getString(id);
    }

    public void showToastById(int resId) {
        // Uses the activity field, which is assigned in onCreate, so call this only after that.
        Toast.makeText(this.activity, getStringById(resId), Toast.LENGTH_SHORT).show();
    }

    // 显示Toast
    public void showToast(String message) {
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    }

    public <T extends View> T findView(int id) {
        return super.findViewById(id);
    }

    public boolean hasPermission(String permission) {
        return Hawk.contains(permission);
    }

    public Locale getCurrentLocale() {
        // From API 24 this takes the first entry of the user's locale priority list, and below
        // that the JVM default.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault());
    }

    /**
     * 判断当前窗口是否透明或浮动
     *
     * @return
     */
    public final boolean isTranslucent() {
        // Reads the hidden Window styleable and calls ActivityInfo.isTranslucentOrFloating by
        // reflection. Any failure returns false, which skips the API 26 workarounds.
        boolean translucent = false;
        try {
            Class<?> clsR = Class.forName("com.android.internal.R$styleable");
            Field fldWindow = clsR.getField("Window");
            int[] windowValue = (int[]) fldWindow.get(null);
            TypedArray array = obtainStyledAttributes(windowValue);
            Method methodIsTranslucent = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            methodIsTranslucent.setAccessible(true);
            translucent = (boolean) methodIsTranslucent.invoke(null, array);
            methodIsTranslucent.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return translucent;
    }

    /**
     * Android 8.0 且窗口透明时清除固定方向
     */
    public final void fixOrientationIfNeeded() {
        // On Android 8.0 (API 26), a translucent or floating activity with a fixed orientation
        // throws in onCreate. Clearing it avoids that.
        if (Build.VERSION.SDK_INT == 26 && isTranslucent()) {
            clearFixedOrientation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, where the 8.0 orientation check happens.
        fixOrientationIfNeeded();
        super.onCreate(savedInstanceState);
        activity = this;
        // On API 26 with a translucent window, the override below drops these calls.
        if (isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Removed again in onStop, and only when finishing.
        ActivityStack.getInstance().addActivity(this);
        initContentView(savedInstanceState);
        // Status bar theme and full screen are applied only when isLoginRequired returns false.
        if (!isLoginRequired()) {
            setStatusBarTheme(true);
            setFullScreen(true);
        }
        // 初始化数据
        initData(savedInstanceState);

        helper = new RxPermissions(this);
        // Each new activity sets itself as the listener of the shared detector instance.
        PinchDetector.getInstance().setListener(this);
        setupViews();
    }

    /**
     * Android 8.0 且窗口透明时忽略方向设置
     *
     * @param requestedOrientation
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Drops orientation requests for translucent windows on API 26, matching
        // fixOrientationIfNeeded.
        if (Build.VERSION.SDK_INT == 26 && isTranslucent()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 清除固定的屏幕方向
     */
    public final boolean clearFixedOrientation() {
        try {
            Field mActivityInfoField;
            // Resets the private mActivityInfo orientation to unspecified. Returns false if
            // reflection fails.
            mActivityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            mActivityInfoField.setAccessible(true);
            ActivityInfo mActivityInfoObj = (ActivityInfo) mActivityInfoField.get(this);
            mActivityInfoObj.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            mActivityInfoField.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, requestPermission would hit a null helper.
        if (helper != null) {
            helper = null;
        }
        dismissLoadingDialog();
    }

    /**
     * 结束时从栈中移除
     */
    @Override
    public void onStop() {
        super.onStop();
        // Stops for backgrounding or configuration changes keep the activity on the stack.
        if (isFinishing()) {
            ActivityStack.getInstance().removeActivity(this);
        }
    }

    /**
     * 当前网络状态
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        // Returns false when there is no active network or it is not available.
        return (networkinfo != null && networkinfo.isAvailable());
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Devices without Bluetooth return a null adapter, which reads as disabled.
        if (adapter == null) {
            return false;
        }
        return adapter.isEnabled();
    }

    public boolean checkPermission(String permission) {
        return Hawk.delete(permission);
    }

    public long getAvailableSpace() {
        return Hawk.count();
    }

    /**
     * 根据Key 获取保存的值
     *
     * @param key
     * @param <T>
     * @return
     */
    public <T> T getValue2(String key) {
        return Hawk.get(key);
    }

    /**
     * 根据Key 保存值
     *
     * @param key
     * @param value
     * @param <T>
     * @return
     */
    public <T> boolean putValue(String key, T value) {
        return Hawk.put(key, value);
    }

    /**
     * 根据Key 获取值, 不存在时返回默认值
     *
     * @param key
     * @param defaultValue
     * @param <T>
     * @return
     */
    public <T> T getValueOrDefault(String key, T defaultValue) {
        return Hawk.get(key, defaultValue);
    }

    @SuppressLint("CheckResult")
    public void requestPermission(String[] pemis, ResultCallback callback) {
        // Valid only between the helper assignment in onCreate and onDestroy.
        helper.request(pemis).subscribe((Consumer<Boolean>) callback::onResult, (Consumer<Throwable>) callback::onError);
    }

    /**
     * 显示LoadingDialog
     */
    public void showLoadingDialog() {
        // Only one dialog at a time; repeat calls do nothing while the field is set.
        if (loadingDialog != null) {
            return;
        }
        LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        builder.setDarkStyle(Boolean.valueOf(false));
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    // loading整版消失
    public void dismissLoadingDialog() {
        // The field is cleared only if the dialog was still showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 防止按钮重复点击
     *
     * @param view
     * @param listener
     */
    @SuppressLint("CheckResult")
    public void setDebouncedClick(View view, View.OnClickListener listener) {
        // The interval is read once here, in milliseconds, so later setLaunchDelay calls do not
        // affect views already wired. The subscription is bound to ON_DESTROY.
        RxView.clicks(view).throttleFirst(BaseConfig.getInstance().getClickDoubleTime(), TimeUnit.MILLISECONDS)
                .compose(RequestHelper.bindActivity(this).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Unit>) unit -> listener.onClick(view));
    }

    /**
     * 设置是否全屏
     *
     * @param isFull
     */
    public void setFullScreen(boolean isFull) {
        if (isFull) {
            StatusBarCompat.enterFullScreen(this);
        } else {
            StatusBarCompat.exitFullScreen(this);
        }
    }
}
