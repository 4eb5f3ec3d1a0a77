// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2, not served by Maven Central). request() asks
// Android through the Activity (a Fragment asks through its Activity) when subscribed, and emits once Android
// answers: true when every permission is granted, else false. Permissions already granted are answered
// without a prompt. Own code, written from the callers.
package com.tbruyelle.rxpermissions2;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

public class RxPermissions {
    private static final AtomicInteger requests = new AtomicInteger();
    private final Object owner;

    public RxPermissions(FragmentActivity activity) {
        owner = activity;
    }

    public RxPermissions(Fragment fragment) {
        owner = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            FragmentActivity activity = owner instanceof Fragment ? ((Fragment) owner).requireActivity() : (FragmentActivity) owner;
            @SuppressWarnings("unchecked")
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = activity.getActivityResultRegistry().register("rxpermissions#" + requests.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(), answer -> {
                        launcher[0].unregister();
                        boolean granted = true;
                        for (String p : permissions) granted &= Boolean.TRUE.equals(answer.get(p));
                        emitter.onNext(granted);
                        emitter.onComplete();
                    });
            launcher[0].launch(permissions);
        });
    }
}
