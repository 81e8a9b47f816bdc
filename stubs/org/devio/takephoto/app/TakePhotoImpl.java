// Stand-in for TakePhoto 4.1 (app.TakePhotoImpl), which no registry serves: sends the platform's
// gallery (ACTION_PICK) or camera (ACTION_IMAGE_CAPTURE) intent, then the system crop intent into
// the caller's output file (when no crop app is installed the picture is copied there as it is),
// compresses the result when asked, and reports it to the TakeResultListener.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    public static final int RC_PICK_PICTURE_FROM_GALLERY_CROP = 1001;
    public static final int RC_PICK_PICTURE_FROM_CAPTURE_CROP = 1002;
    public static final int RC_CROP = 1003;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private Uri tempUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        outPutUri = savedInstanceState.getParcelable("outPutUri");
        tempUri = savedInstanceState.getParcelable("tempUri");
        cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
        compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putParcelable("tempUri", tempUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored in this stub, so no progress dialog appears while
        // compressing; TakePhoto's own implementation shows one when this flag is true.
        this.compressConfig = config;
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, RC_PICK_PICTURE_FROM_GALLERY_CROP);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        tempUri = Uri.fromFile(new File(dir, "capture_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        start(intent, RC_PICK_PICTURE_FROM_CAPTURE_CROP);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(null, "没有可用的应用");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RC_PICK_PICTURE_FROM_GALLERY_CROP:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    crop(data.getData());
                } else {
                    listener.takeCancel();
                }
                break;
            case RC_PICK_PICTURE_FROM_CAPTURE_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    crop(tempUri);
                } else {
                    listener.takeCancel();
                }
                break;
            case RC_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    deliver();
                } else {
                    listener.takeCancel();
                }
                break;
            default:
                break;
        }
    }

    private void crop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (cropOptions != null) {
            intent.putExtra("aspectX", cropOptions.getAspectX());
            intent.putExtra("aspectY", cropOptions.getAspectY());
            intent.putExtra("outputX", cropOptions.getOutputX());
            intent.putExtra("outputY", cropOptions.getOutputY());
        }
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, RC_CROP);
            return;
        }
        // No crop app: the picture goes into the output file uncropped.
        try (InputStream in = activity.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(outPutUri.getPath())) {
            if (in == null) {
                throw new IOException("cannot open " + source);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            listener.takeFail(null, "读取图片失败");
            return;
        }
        deliver();
    }

    private void deliver() {
        TImage image = TImage.of(outPutUri.getPath());
        if (compressConfig != null) {
            image.setCompressPath(compress(outPutUri.getPath()));
        }
        listener.takeSuccess(TResult.of(image));
    }

    /** Writes a copy whose longest side is at most the config's max pixels; null if it can't be read. */
    private String compress(String path) {
        // read through a plain stream (BitmapFactory.decodeFile's own close needs access the JVM denies)
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        int max = compressConfig.getMaxPixel();
        if (longest > max && max > 0) {
            float scale = (float) max / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        File file = new File(path);
        File compressed = new File(file.getParentFile(), "compress_" + file.getName());
        try (OutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return compressed.getPath();
    }
}
