package com.tbruyelle.rxpermissions;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import rx.Observable;
import rx.Subscriber;

/**
 * Stand-in for RxPermissions on RxJava 1: asks through the RxPermissions2 stand-in and emits one
 * Boolean, true only when every permission is granted. The context must be a FragmentActivity.
 */
public class RxPermissions {
    private final FragmentActivity mActivity;

    private RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public static RxPermissions getInstance(Context context) {
        // Casting throws ClassCastException for any context but a FragmentActivity, and each call
        // makes a new instance; the library's getInstance takes any Context and keeps one
        // instance.
        return new RxPermissions((FragmentActivity) context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                new com.tbruyelle.rxpermissions2.RxPermissions(mActivity).requestEach(permissions)
                        .all(new Predicate<Permission>() {
                            @Override
                            public boolean test(Permission permission) {
                                return permission.granted;
                            }
                        })
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                subscriber.onNext(granted);
                                subscriber.onCompleted();
                            }
                        });
            }
        });
    }
}
