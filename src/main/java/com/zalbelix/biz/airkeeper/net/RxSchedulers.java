package com.zalbelix.biz.airkeeper.net;

import com.zalbelix.biz.airkeeper.base.IBaseView;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for requests: the work runs on the io scheduler and the result is delivered on
 * the main thread.
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same as applySchedulers(), and the stream also ends when the view is destroyed, so no result
     * reaches a screen that is gone.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers(IBaseView view) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<T>bindLifeCycle());
    }
}
