// Stand-in for RxPermissions 0.10 (its headless fragment), which no registry serves: sends the
// platform's permission request and hands the user's answer for each permission to the ones
// waiting for it; a permission already asked for waits for that answer rather than being asked again.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {

    private static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Map<String, PublishSubject<Boolean>> subjects = new HashMap<>();

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    /** Emits, in order, whether each permission was granted; asks the platform for those not asked yet. */
    Observable<Boolean> request(String[] permissions) {
        List<Observable<Boolean>> answers = new ArrayList<>();
        List<String> unrequested = new ArrayList<>();
        for (String permission : permissions) {
            PublishSubject<Boolean> subject = subjects.get(permission);
            if (subject == null) {
                subject = PublishSubject.create();
                subjects.put(permission, subject);
                unrequested.add(permission);
            }
            answers.add(subject);
        }
        if (!unrequested.isEmpty()) {
            requestPermissions(unrequested.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        }
        return Observable.concat(answers);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            PublishSubject<Boolean> subject = subjects.remove(permissions[i]);
            if (subject != null) {
                subject.onNext(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                subject.onComplete();
            }
        }
    }
}
