/**
 * Part of the RxPermissions 2 stand-in (not served by Maven): the headless Fragment through which
 * {@link RxPermissions} calls the platform's requestPermissions and receives
 * onRequestPermissionsResult. Public only because the FragmentManager must be able to recreate it.
 */
package com.tbruyelle.rxpermissions2;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

public class RxPermissionsFragment extends Fragment {

    private static final int REQUEST_CODE = 42;

    /** One subject per permission whose system dialog has not answered yet. */
    private final Map<String, Subject<Permission>> pending = new HashMap<>();

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    Subject<Permission> pending(String permission) {
        return pending.get(permission);
    }

    Subject<Permission> track(String permission) {
        Subject<Permission> subject = ReplaySubject.create();
        pending.put(permission, subject);
        return subject;
    }

    @TargetApi(Build.VERSION_CODES.M)
    void ask(String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (permissions.length == 0) {
            // The request was interrupted: everything still waiting counts as denied.
            for (Map.Entry<String, Subject<Permission>> entry : new HashMap<>(pending).entrySet()) {
                pending.remove(entry.getKey());
                entry.getValue().onNext(new Permission(entry.getKey(), false,
                        shouldShowRequestPermissionRationale(entry.getKey())));
                entry.getValue().onComplete();
            }
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            Subject<Permission> subject = pending.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted,
                    shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
    }
}
