/*
 * Shows a smart speaker device. It looks the device up from the deviceId and spaceId extras,
 * places a BridgeWebView page under the header bar, and offers a header popup whose only visible
 * entry opens the device edit screen. The edit screen starts with request code 238; when it
 * returns OK with a name, that name becomes the title. title() must run before initUI, because
 * title() assigns mCurDevice and initUI, the popup and the result handler all read it.
 */
package com.zalbelix.biz.airkeeper.module.control.smartbox;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ConvertUtils;
import com.iflytek.home.sdk.webview.BridgeWebView;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.DeviceEditActivity_;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;

@EActivity(R.layout.activity_smart_box)
public class SmartBoxActivity extends BaseActivity {
    @Extra
    public String deviceId;
    @Extra
    public String spaceId;

    public RoomDevice mCurDevice;

    private PopupWindow mMoreSettingPop;

    @Override
    public String title() {
        // Both extras must already be injected and the header views bound, since this line and the
        // next ones use them.
        mCurDevice = baseDeviceManager.getDeviceBySpaceId(deviceId,spaceId);
        tvRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.more_gray);
        // A null or empty alias falls back to the app name.
        return TextUtils.isEmpty(mCurDevice.getDeviceAlias()) ?
                getString(R.string.app_name) : mCurDevice.getDeviceAlias();
    }

    @Override
    public void initUI() {

        initPop();
        // 音箱的H5页面在标题栏下方，页面关闭时关闭本页
        ((ViewGroup) layoutHeader.getParent()).addView(new BridgeWebView(this, mCurDevice.getDeviceId(), this::finish));

    }

    long lastTime = 0;

    @Click(R.id.iv_header_right)
    public void onShowPop() {

        long currentTime = System.currentTimeMillis();
        // While the popup is open, a tap on the icon first dismisses it as an outside touch, and
        // the dismiss listener records lastTime. The click that follows within 200 ms is then
        // ignored, so the popup does not reopen at once. For example, a dismissal at t=1000 and a
        // click at t=1100 give 100, which is not above 200, so nothing happens.
        if (currentTime - lastTime > 200) {
            if (mMoreSettingPop.isShowing()) {
                mMoreSettingPop.dismiss();
            }else {
                mMoreSettingPop.showAsDropDown(ivRight);
            }
        }

    }

    /**
     * 初始化popupWindow
     */
    private void initPop() {

        View popView = LayoutInflater.from(this).inflate(R.layout.layout_more_setting_pop, null);

        popView.findViewById(R.id.layout_pop_item1).setOnClickListener(v -> {
            DeviceEditActivity_.intent(this)
                    .deviceId(mCurDevice.getDeviceId())
                    .startForResult(238);
            mMoreSettingPop.dismiss();
        });

        // Hiding the second entry and its divider leaves the edit entry as the only visible
        // choice.
        popView.findViewById(R.id.layout_pop_item2).setVisibility(View.GONE);
        popView.findViewById(R.id.view_divide).setVisibility(View.GONE);

        // Non-master devices lose the header icon entirely. This runs after title() has made the
        // icon visible, so the hide is what stays.
        if (!mCurDevice.isMaster()){
            ivRight.setVisibility(View.GONE);
        }

        mMoreSettingPop = new PopupWindow(popView,
                ConvertUtils.dp2px(140),
                ConvertUtils.dp2px(114));

        mMoreSettingPop.setOutsideTouchable(true);
        mMoreSettingPop.setFocusable(true);
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);

        mMoreSettingPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lastTime = System.currentTimeMillis();
            }
        });
    }

    @OnActivityResult(238)
    void closeEdit(int result, Intent data) {
        // Any non-OK result leaves the title unchanged, and so does an OK result whose DEVICE_NAME
        // is null or empty.
        if (RESULT_OK != result) {
            return;
        }
        String devName = data.getStringExtra("DEVICE_NAME");
        if (!TextUtils.isEmpty(devName)) {
            setTitle(devName);
        }
    }
}
