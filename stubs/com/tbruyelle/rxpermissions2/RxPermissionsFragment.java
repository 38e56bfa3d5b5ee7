// Stand-in for RxPermissions (JitPack only, not served by Maven Central): the headless fragment
// RxPermissions asks through (not part of the library's API the app calls).
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/** A view-less fragment that calls requestPermissions and turns each answer into one emission. */
public class RxPermissionsFragment extends Fragment {
    private final Map<Integer, AsyncSubject<Boolean>> pending = new HashMap<>();
    private int nextCode = 1;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    /** Asks for the given (not yet granted) permissions; emits true when all of them are granted. */
    @SuppressWarnings("deprecation")
    Observable<Boolean> request(String[] permissions) {
        final int code = nextCode;
        nextCode = nextCode % 0xFFFF + 1;
        final AsyncSubject<Boolean> subject = AsyncSubject.create();
        pending.put(code, subject);
        // AsyncSubject keeps the answer even if it arrived while requestPermissions was running.
        return subject.doOnSubscribe(d -> requestPermissions(permissions, code))
                .doOnDispose(() -> pending.remove(code));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AsyncSubject<Boolean> subject = pending.remove(requestCode);
        if (subject == null) return;
        // An interrupted request comes back with no results: treat it as denied.
        boolean all = grantResults.length > 0 && grantResults.length == permissions.length;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) all = false;
        }
        subject.onNext(all);
        subject.onComplete();
    }
}
