package com.zalbelix.biz.airkeeper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.zalbelix.nbiot.esdk.ESDKManager;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: input checks, text formats, system settings and the
 * device-report subscription.
 */
public class CommonUtils {

    /**
     * Separates the serial from the IMEI in the QR code of an NB-IoT device ("serial;IMEI").
     */
    public static final String IMEI_SPLIT = ";";

    /**
     * Request code with which the location-service settings are opened (toOpenLocation); the
     * screens check for it in onActivityResult.
     */
    public static final int REQUEST_OPEN_LOCATION = 1315;

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 6-20位，字母和数字都要有
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,20}$");

    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 138****1234; a number that is not 11 digits long is returned as it is.
     */
    public static String getHideMobile(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * The IMEI part of a scanned code ("serial;IMEI" gives "IMEI"); a code without IMEI_SPLIT is
     * returned unchanged.
     */
    public static String getImei(String code) {
        if (code == null) {
            return null;
        }
        int index = code.indexOf(IMEI_SPLIT);
        return index < 0 ? code : code.substring(index + IMEI_SPLIT.length()).trim();
    }

    /**
     * Left-pads with zeros to length, e.g. ("7", 2) gives "07".
     */
    public static String addZeroForNum(String str, int length) {
        StringBuilder builder = new StringBuilder(str == null ? "" : str);
        while (builder.length() < length) {
            builder.insert(0, '0');
        }
        return builder.toString();
    }

    public static String date2String(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * Report interval of a sensor, given in seconds, as text: "1800" gives "每30分钟上报一次".
     */
    public static String getDurationStr(String seconds) {
        long value;
        try {
            value = Long.parseLong(seconds == null ? "" : seconds.trim());
        } catch (NumberFormatException e) {
            return "上报间隔未设置";
        }
        if (value >= 3600 && value % 3600 == 0) {
            return "每" + value / 3600 + "小时上报一次";
        }
        if (value >= 60 && value % 60 == 0) {
            return "每" + value / 60 + "分钟上报一次";
        }
        return "每" + value + "秒上报一次";
    }

    /**
     * Shows the clear icon while the field has text; tapping it empties the field.
     */
    public static void bindEdtClear(final EditText editText, final ImageView ivClear) {
        ivClear.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        ivClear.setOnClickListener(v -> editText.setText(""));
    }

    public static void hideSoftInputFromWindow(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callHotLine(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings.
     */
    public static void gotoSet(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True when GPS or network location is switched on.
     */
    public static boolean isOpenLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Opens the location-service settings; the screen gets REQUEST_OPEN_LOCATION back in
     * onActivityResult.
     */
    public static void toOpenLocation(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_OPEN_LOCATION);
    }

    public static void toOpenLocation(Fragment fragment) {
        fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_OPEN_LOCATION);
    }

    /**
     * Opens the location-service settings without waiting for a result.
     */
    public static void openLocation(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Receives the status reports of the devices: each report the ESDK delivers is posted on
     * EventBus, where the started screens (BaseActivity, BaseSupportFragment) pass it to
     * onMessageIn.
     */
    public static void subscribeDevice() {
        ESDKManager.getInstance().setDataListener(model -> EventBus.getDefault().post(model));
    }
}
