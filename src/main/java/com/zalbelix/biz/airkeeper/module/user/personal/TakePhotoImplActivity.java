/*
 * Connects one lazily built TakePhoto proxy to this activity. Saved state, restored state and
 * every activity result go to TakePhoto before the base class sees them. Permission-checked calls
 * on the proxy pass through invoke(), which parks a call in invokeParam while the user is being
 * asked. When the answer arrives, onRequestPermissionsResult hands that parked call back to
 * PermissionManager, with this activity as the listener.
 */
package com.zalbelix.biz.airkeeper.module.user.personal;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zalbelix.biz.airkeeper.base.BaseActivity;

import logger.Logger;

import org.androidannotations.annotations.EActivity;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * BaseActivity with the TakePhoto glue: the TakePhoto instance gets the activity's lifecycle,
 * results and permission answers, and reports back through TakeResultListener. Subclasses pick or
 * capture through getTakePhoto() and get the image in takeSuccess(TResult).
 */
@EActivity
public abstract class TakePhotoImplActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    private TakePhoto takePhoto;
    /**
     * The TakePhoto call that waits for a permission answer; replayed after it is granted.
     */
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto reads its saved state before super.onCreate, so it is ready for whatever the
        // base class starts there.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to TakePhoto first and then to the base
        // class.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // invokeParam is still null here if no call was waiting, and PermissionManager receives it
        // as it is.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // TakePhotoImpl reports to this activity as its result listener. The handler binds it
            // with this activity as InvokeListener, so permission-checked calls on the returned
            // proxy reach invoke() below.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Logs only the image count; subclasses override this to use the images.
        Logger.i("takeSuccess：" + result.getImages().size());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Logger.i("takeFail:" + msg);
        showWarnMsg(msg);
    }

    @Override
    public void takeCancel() {
        Logger.i("takeCancel");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT answer replaces the stored call. Any other answer leaves the previous one in
        // place, and the handler acts on the returned type.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
