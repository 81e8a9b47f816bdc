// Stand-in for BGAQRCode 1.3 (cn.bingoogolapple.qrcode.core.QRCodeView), which no registry serves: a
// camera preview (android.hardware.Camera on a SurfaceView) under a ScanBoxView. While spotting, each
// preview frame is decoded with ZXing; the first code found goes to Delegate.onScanQRCodeSuccess and
// spotting stops until startSpot() is called again. decodeQRCode(path) decodes a picture file the
// same way (null when it holds no code). The frames' mean brightness drives
// onCameraAmbientBrightnessChanged.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class QRCodeView extends RelativeLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    /** Mean luminance (0-255) under which the surroundings count as dark. */
    private static final int AMBIENT_BRIGHTNESS_DARK = 60;
    /** Longest side a picture is scaled down to before decoding. */
    private static final int MAX_PICTURE_SIDE = 1200;

    private final SurfaceView surfaceView;
    private final ScanBoxView scanBoxView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "QRCodeView-decode");
        thread.setDaemon(true);
        return thread;
    });
    private Delegate delegate;
    private Map<DecodeHintType, Object> hints;
    private Camera camera;
    private boolean surfaceCreated;
    private boolean spotting;
    private boolean decoding;
    private Boolean lastDark;

    public QRCodeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public QRCodeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setType(BarcodeType.ALL, null);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** ALL decodes every format ZXing knows; CUSTOM uses hintMap as given. */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        Map<DecodeHintType, Object> map = new EnumMap<>(DecodeHintType.class);
        if (barcodeType == BarcodeType.CUSTOM && hintMap != null) {
            map.putAll(hintMap);
        }
        map.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints = map;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** Opens the back camera and starts the preview; frames are not decoded until startSpot(). */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        camera.setPreviewCallback(this);
        if (surfaceCreated) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    /** Stops spotting, closes the camera and hides the frame. */
    public void stopCamera() {
        stopSpot();
        scanBoxView.setVisibility(GONE);
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startSpot() {
        spotting = true;
        startCamera();
    }

    public void stopSpot() {
        spotting = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        scanBoxView.setVisibility(VISIBLE);
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
        decodeExecutor.shutdownNow();
    }

    /** Decodes the picture file in the background and reports the text (null if none) to the delegate. */
    public void decodeQRCode(final String picturePath) {
        decodeExecutor.execute(() -> {
            String text = null;
            if (picturePath != null) {
                Bitmap bitmap = loadPicture(picturePath);
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    text = decode(new RGBLuminanceSource(width, height, pixels), true);
                }
            }
            deliver(text);
        });
    }

    private static Bitmap loadPicture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_PICTURE_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return decodeFile(path, options);
    }

    /** The file is read through a plain stream (BitmapFactory.decodeFile's own close needs access the JVM denies). */
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * This stub decodes with ZXing itself, so ZBarView also decodes through ZXing; the library's
     * QRCodeView leaves decoding to its ZXingView and ZBarView subclasses, and ZBarView there uses
     * the ZBar native library.
     */
    private String decode(LuminanceSource source, boolean tryHarder) {
        Map<DecodeHintType, Object> decodeHints = new EnumMap<>(DecodeHintType.class);
        decodeHints.putAll(hints);
        if (tryHarder) {
            decodeHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), decodeHints);
            return result.getText();
        } catch (Exception e) {
            // No code in the image: try the inverted image once (light code on a dark ground).
            try {
                Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source.invert())), decodeHints);
                return result.getText();
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    private void deliver(String text) {
        mainHandler.post(() -> {
            if (delegate != null) {
                delegate.onScanQRCodeSuccess(text);
            }
        });
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (data == null || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size == null || data.length < size.width * size.height) {
            return;
        }
        reportBrightness(data, size.width, size.height);
        if (!spotting || decoding) {
            return;
        }
        decoding = true;
        final byte[] frame = data.clone();
        final int width = size.width;
        final int height = size.height;
        decodeExecutor.execute(() -> {
            String text = decode(new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false), false);
            mainHandler.post(() -> {
                decoding = false;
                if (text != null && spotting) {
                    spotting = false;
                    if (delegate != null) {
                        delegate.onScanQRCodeSuccess(text);
                    }
                }
            });
        });
    }

    /** The Y plane of an NV21 frame is its brightness; tells the delegate when dark/bright flips. */
    private void reportBrightness(byte[] data, int width, int height) {
        long sum = 0;
        int count = 0;
        int step = Math.max(1, (width * height) / 1000);
        for (int i = 0; i < width * height; i += step) {
            sum += data[i] & 0xff;
            count++;
        }
        boolean dark = count > 0 && sum / count < AMBIENT_BRIGHTNESS_DARK;
        if (lastDark == null || lastDark != dark) {
            lastDark = dark;
            if (delegate != null) {
                delegate.onCameraAmbientBrightnessChanged(dark);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
