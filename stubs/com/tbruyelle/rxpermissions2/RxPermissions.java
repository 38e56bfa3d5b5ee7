// Stand-in for RxPermissions (JitPack only, not served by Maven Central): only the members this app calls.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runtime permissions as an Observable. request(...) checks each permission with
 * ContextCompat.checkSelfPermission; the missing ones are asked for through a headless fragment
 * added to the activity's (or the fragment's child) FragmentManager. It emits true once when every
 * permission is granted, false otherwise, then completes.
 */
public class RxPermissions {
    static final String TAG = "RxPermissionsStandIn";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    /** The fragment need not be attached yet; it must be by the time request(...) is subscribed. */
    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("request requires at least one permission");
        }
        final Observable<Boolean> onMain = Observable.defer(() -> requestOnMainThread(permissions));
        return Observable.defer(() -> Looper.myLooper() == Looper.getMainLooper()
                ? onMain
                : onMain.subscribeOn(AndroidSchedulers.mainThread()));
    }

    private Observable<Boolean> requestOnMainThread(String[] permissions) {
        Context context = activity != null ? activity : fragment.requireContext();
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        return headlessFragment().request(missing.toArray(new String[0]));
    }

    private RxPermissionsFragment headlessFragment() {
        FragmentManager fm = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
        Fragment existing = fm.findFragmentByTag(TAG);
        if (existing instanceof RxPermissionsFragment) {
            return (RxPermissionsFragment) existing;
        }
        RxPermissionsFragment f = new RxPermissionsFragment();
        fm.beginTransaction().add(f, TAG).commitNowAllowingStateLoss();
        return f;
    }
}
