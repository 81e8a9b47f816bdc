// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2.RxPermissions), which no registry
// serves: asks the platform, through a headless fragment, for the runtime permissions not granted yet
// and emits true when every one of them is granted, false otherwise.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    static final String TAG = RxPermissions.class.getSimpleName();

    private final FragmentManager fragmentManager;
    private final FragmentActivity activity;
    private final Fragment fragment;
    private RxPermissionsFragment permissionsFragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    private RxPermissionsFragment getPermissionsFragment() {
        if (permissionsFragment == null) {
            Fragment found = fragmentManager.findFragmentByTag(TAG);
            if (found instanceof RxPermissionsFragment) {
                permissionsFragment = (RxPermissionsFragment) found;
            } else {
                permissionsFragment = new RxPermissionsFragment();
                fragmentManager.beginTransaction().add(permissionsFragment, TAG).commitNow();
            }
        }
        return permissionsFragment;
    }

    /** Emits once: true if all the permissions are (or become) granted, false otherwise. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                }
            }
            // With no permissions at all, the missing list is empty and this stub emits true,
            // unlike RxPermissions, which throws IllegalArgumentException when request is given no
            // permissions.
            if (missing.isEmpty()) {
                return Observable.just(true);
            }
            return getPermissionsFragment().request(missing.toArray(new String[0]))
                    .buffer(missing.size())
                    .map(answers -> !answers.contains(false));
        });
    }

    public boolean isGranted(String permission) {
        android.content.Context context = activity != null ? activity : fragment.requireContext();
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
