package com.zalbelix.biz.airkeeper.base;

import android.util.Log;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of one server request. A result whose retCode is "000000" goes to onSuccess, any other
 * code to onFail(retCode, retInfo); a network error goes to onNetError. When the request ends, the
 * view's loading is hidden and onOver is called.
 */
public abstract class ObserverHandler<T> implements Observer<T> {

    private static final String TAG = "ObserverHandler";

    /**
     * HTTP status with which the server refuses an expired or unknown access token.
     */
    public static final int HTTP_TOKEN_INVALID = 401;

    private final IBaseView mView;
    /**
     * true: a network error is left to the caller, no message is shown for it.
     */
    private final boolean noConsume;
    private Disposable disposable;

    public ObserverHandler(IBaseView view) {
        this(view, false);
    }

    public ObserverHandler(IBaseView view, boolean noConsume) {
        this.mView = view;
        this.noConsume = noConsume;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        if (t instanceof HaierBaseResultBean) {
            HaierBaseResultBean bean = (HaierBaseResultBean) t;
            if (bean.ok()) {
                onSuccess(t);
            } else {
                onFail(bean.getRetCode(), bean.getRetInfo());
            }
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "request failed", e);
        if (mView != null) {
            mView.hideLoading();
        }
        if (e instanceof HttpException && ((HttpException) e).code() == HTTP_TOKEN_INVALID) {
            if (mView != null) {
                mView.onTokenInvalid();
            }
        } else {
            onNetError(e, noConsume);
        }
        onOver();
    }

    @Override
    public void onComplete() {
        if (mView != null) {
            mView.hideLoading();
        }
        onOver();
    }

    /**
     * The request did not reach the server or got no usable answer. Unless noConsume is set, the
     * view shows its network message.
     */
    public void onNetError(Throwable e, boolean noConsume) {
        if (!noConsume && mView != null) {
            mView.showNetLog();
        }
    }

    /**
     * Called once when the request has ended, after success, failure or error.
     */
    public void onOver() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(String code, String msg);
}
