// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2, not served by Maven Central). request() asks
// Android's permission state when subscribed and emits true when every permission is granted, else false.
// It shows no system prompt of its own. Own code, written from the callers.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private final Object owner;

    public RxPermissions(FragmentActivity activity) {
        owner = activity;
    }

    public RxPermissions(Fragment fragment) {
        owner = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            Context context = owner instanceof Fragment ? ((Fragment) owner).requireContext() : (Context) owner;
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
            }
            return true;
        });
    }
}
