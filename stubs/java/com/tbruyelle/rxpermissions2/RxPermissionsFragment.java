package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.ObservableEmitter;

import java.util.Arrays;
import java.util.List;

/**
 * Part of the RxPermissions2 stand-in: a headless fragment that asks the system for permissions
 * through its activity and emits each answer to the request that asked for it. A request that the
 * system cancels (an empty answer) emits its permissions as denied.
 */
public class RxPermissionsFragment extends Fragment {
    private final SparseArray<ObservableEmitter<Permission>> mEmitters = new SparseArray<>();
    private final SparseArray<String[]> mAsked = new SparseArray<>();
    private int mNextCode = 1;

    void request(String[] permissions, ObservableEmitter<Permission> emitter) {
        int code = mNextCode++;
        mEmitters.put(code, emitter);
        mAsked.put(code, permissions);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ObservableEmitter<Permission> emitter = mEmitters.get(requestCode);
        if (emitter == null) {
            return;
        }
        String[] asked = mAsked.get(requestCode);
        mEmitters.remove(requestCode);
        mAsked.remove(requestCode);
        List<String> answered = Arrays.asList(permissions);
        for (String name : asked) {
            int i = answered.indexOf(name);
            boolean granted = i >= 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            emitter.onNext(new Permission(name, granted, !granted && shouldShowRequestPermissionRationale(name)));
        }
        emitter.onComplete();
    }
}
