/*
 * Drives BLE scanning as one shared scanner that a periodic timer keeps restarting. startScan()
 * sets the scanning flag and starts a periodic job built with 15 * 1000 ms. While the flag is
 * true, each tick posts a stop-then-start cycle to a dedicated scan thread; once it is false, the
 * tick posts a plain stop. Subclasses supply the platform start and stop and are picked by SDK
 * level in getInstance(). A delayed message on the scan thread releases and resets the GATT cache
 * unless it is cancelled first, and a configuring flag blocks new scans while set.
 */
package com.galdarix.uhome.ble.hal.scan;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.ble.hal.cache.GattCacheHelper;
import com.galdarix.uhome.usdk.base.api.Result;
import com.galdarix.uhome.usdk.base.util.BluetoothUtil;
import com.galdarix.uhome.usdk.base.util.TaskScheduler;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BLE 搜索基类：由定时任务周期性地重启搜索
 */
public abstract class BaseScanner {

    protected static final int MSG_RELEASE_BLE = 1;
    // uuid of scan
    protected static final ParcelUuid SCAN_SERVICE_UUID = ParcelUuid.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    protected static final byte[] FILTER_HEADER = new byte[]{0x55, 0x2b};
    //单例
    private static BaseScanner instance;
    //搜索状态监听
    private final ArrayList<ScanListener> listeners = new ArrayList<>();
    private Handler handler;
    private ScanTimer scanTimer;
    private AtomicBoolean configuring;

    BaseScanner() {
        HandlerThread thread = new HandlerThread("scanThread");
        thread.start();
        // Runs on scanThread, so the release and reset below, with the 100 ms pause between them,
        // hold up any scan start or stop posted to the same handler.
        handler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_RELEASE_BLE) {
                    uSDKLogger.d("BLE", "HAL", "handle the release ble msg");
                    GattCacheHelper.release();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ignore) {
                    }
                    GattCacheHelper.reset();
                }
                return true;
            }
        });
        scanTimer = new ScanTimer();
        configuring = new AtomicBoolean(false);
    }

    protected Handler getHandler() {
        return handler;
    }

    private void notifyScanStarted() {
        uSDKLogger.d("BLE", "HAL", "postStarted");
        for (ScanListener listener : listeners) {
            listener.onScanStarted();
        }
    }

    private void notifyScanStopped() {
        uSDKLogger.d("BLE", "HAL", "postStopped");
        for (ScanListener listener : listeners) {
            listener.onScanStopped();
        }
    }

    /**
     * Normalizes what subclasses report before fan-out. A null address drops the result, and the
     * address is upper-cased so one device reported in either case gives the same string. An empty
     * or null name becomes "Unknow", and a null record becomes an empty array, so listeners never
     * receive null.
     */
    void notifyDeviceFound(final String address, String name, byte[] scanRecord) {
        if (address == null) {
            return;
        }
        final String _address = address.toUpperCase();
        if (TextUtils.isEmpty(name)) {
            name = "Unknow";
        }
        if (scanRecord == null) {
            scanRecord = new byte[0];
        }
        uSDKLogger.d("BLE", "HAL", "address:%s,name:%s,scanRecord:%s", _address, name, StringUtil.printHex(scanRecord));
        for (ScanListener listener : listeners) {
            listener.onDeviceFound(_address, name, scanRecord);
        }
    }

    void notifyScanFailed(int errorCode) {
        uSDKLogger.d("BLE", "HAL", "postStartFail  %d", errorCode);
        for (ScanListener listener : listeners) {
            listener.onScanFailed(errorCode);
        }
    }

    /**
     * 添加监听器
     */
    public void addListener(ScanListener listener) {
        listeners.add(listener);
    }

    /**
     * 移除监听器
     */
    public void removeListener(ScanListener listener) {
        listeners.remove(listener);
    }

    /**
     * Synchronized so that concurrent first calls create one scanner. From API 21 (LOLLIPOP) a
     * LollipopScanner is used, otherwise a LegacyScanner.
     */
    public static synchronized BaseScanner getInstance() {
        if (instance != null) {
            return instance;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            instance = new LollipopScanner();
        } else {
            instance = new LegacyScanner();
        }
        return instance;
    }

    /**
     * 设置是否在配网
     */
    public void setConfiguring(boolean _configuring) {
        configuring.set(_configuring);
        // Only a running scan is stopped here, and the timer keeps scanning set. The next tick's
        // restart therefore reaches tryStartScan, which refuses while configuring, and scanning
        // resumes on the first tick after the flag is cleared.
        if (_configuring && scanTimer.scanning.get()) {
            uSDKLogger.d("BLE", "HAL", "stop ble search when configuring");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tryStopScan();
                }
            });
        }
    }

    /**
     * 开始搜索
     */
    protected void startScan(int duration, int times) {
        // The handler purge below removes every pending message and runnable, so a queued stop,
        // restart or release from an earlier call is dropped. The release is then rescheduled
        // 15000 ms ahead and fires only if nothing removes it first, as ScanController does on
        // each found device.
        notifyScanStarted();
        //1.取消BLE释放
        handler.removeCallbacksAndMessages(null);
        //2.启动定时器
        scanTimer.startScanning();
        //3.延时释放BLE
        handler.sendEmptyMessageDelayed(MSG_RELEASE_BLE,15000);
    }

    /**
     * try to 开启BLE搜索，如果失败，则停止搜索
     */
    private boolean tryStartScan() {
        // Returns false without scanning when the adapter is missing, turned off, or configuring
        // is set. A failed platform start is followed by a stop call before false is returned.
        uSDKLogger.d("BLE", "HAL", "tryStartScan");
        BluetoothAdapter adapter = BluetoothUtil.getAdapter();
        if (adapter == null) {
            uSDKLogger.e("BLE", "HAL", "mBluetoothAdapter is null");
            return false;
        }
        if (!adapter.isEnabled()) {
            uSDKLogger.e("BLE", "HAL", "mBluetoothAdapter is disable");
            return false;
        }
        if (configuring.get()) {
            uSDKLogger.i("BLE", "HAL", "tryStartScan configuring, so return direct");
            return false;
        }
        if (startScanInternal(adapter)) {
            return true;
        } else {
            tryStopScan();
            return false;
        }
    }

    /**
     * 停止搜索
     */
    public void stopScan() {
        // Listeners are told first, then the pending cache release is cancelled. The platform stop
        // itself is posted to the scan thread by stopScanning(), and only if scanning was set.
        notifyScanStopped();
        handler.removeMessages(MSG_RELEASE_BLE);
        //1.停止定时器(加入停止标志)
        uSDKLogger.d("BLE", "HAL", "tryStopScan");
        scanTimer.stopScanning();
        uSDKLogger.d("BLE", "HAL", "tryStopScan, ret");
    }

    /**
     * try to 停止SCAN操作
     */
    private boolean tryStopScan() {
        uSDKLogger.d("BLE", "HAL", "tryStopScan");
        BluetoothAdapter adapter = BluetoothUtil.getAdapter();
        if (adapter == null) {
            uSDKLogger.e("BLE", "HAL", "mBluetoothAdapter is null");
            return false;
        }
        if (stopScanInternal(adapter)) {
            return true;
        }
        return true;
    }

    abstract boolean startScanInternal(BluetoothAdapter adapter);

    abstract boolean stopScanInternal(BluetoothAdapter adapter);

    class ScanTimer extends TaskScheduler.PeriodicJob {

        AtomicBoolean scanning = new AtomicBoolean(false);

        public ScanTimer() {
            super(TaskScheduler.getDefault(), 15 * 1000L);
        }

        @Override
        public void onResult(Result result) {

        }

        @Override
        public void onTick(long delay) {
            // The restart or the stop is queued on the scan thread, never run on the tick thread.
            if (scanning.get()) {
                postRestartScan();
            } else {
                postStopScan();
            }
        }

        void startScanning() {
            // compareAndSet makes repeated startScan() calls start the periodic job only once
            // while scanning stays set.
            if (scanning.compareAndSet(false, true)) {
                start();
            }
        }

        void stopScanning() {
            if (scanning.compareAndSet(true, false)) {
                postStopScan();
            }
        }

        void postStopScan() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tryStopScan();
                }
            });
        }

        void postRestartScan() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Sleeps 500 ms on the scan thread between stop and start. The flag is then
                    // checked again, so a stopScan() made during the pause is not undone by a
                    // restart.
                    tryStopScan();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!scanning.get()) {
                        return;
                    }
                    tryStartScan();
                }
            });
        }
    }

}
