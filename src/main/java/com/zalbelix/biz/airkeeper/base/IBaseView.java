/*
 * Lists the callbacks that a screen gives its logic: messages, loading state, token expiry, a
 * lifecycle-bound stream transformer, and onMessageIn for device updates.
 */
package com.zalbelix.biz.airkeeper.base;

import com.zalbelix.biz.airkeeper.biz.IEsdkCallBack;

import io.reactivex.ObservableTransformer;

public interface IBaseView extends IEsdkCallBack {

    void showError( String msg);

    void showSuccess( String msg);

    void showWarnMsg( String msg);

    void showWarnMsg( int codeId);

    void showNetLog();

    void showLoading( String msg);

    void showLoading();

    void hideLoading();

    void onTokenInvalid();

    <T> ObservableTransformer<T, T> bindLifeCycle();
}
