/*
 * Device control screen whose header starts transparent over the content and fades to opaque white
 * as a TouchScrollView scrolls. Its bottom button bar appears only once the scroll passes
 * comtScrollHeight. initUI builds a "more" popup, holding an edit-name item that starts
 * DeviceEditActivity_ for result 238 and a history item, then styles the title bar. A tap on the
 * header's right icon toggles that popup, and back first closes it if open.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.DeviceEditActivity_;
import com.zalbelix.biz.airkeeper.utils.NumberUtils;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.widget.TouchScrollView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_device_model)
public class DeviceModelActivity extends DeviceControlBaseActivity {

    @ViewById(R.id.toolbarRL)
    RelativeLayout rlHeader;

    @ViewById(R.id.view_title_bar)
    View viewTitleBar;

    /**
     * Header height in pixels for 44 dp (132 on a 3x screen); scroll offsets below it drive the
     * fade, offsets at or above it use the solid white header.
     */
    int hdheight = SizeUtils.dp2px(44);

    int comtScrollHeight = SizeUtils.dp2px(250); //滑动到评价部分, 底部按钮可以显示

    private PopupWindow mMoreSettingPop;

    @ViewById(R.id.layout_ctrl_bottom_btns)
    ViewGroup layoutBtns;

    /**
     * Scroll callback driving the header fade and bottom-bar visibility; it does not rely on any
     * earlier call, since each callback sets the colors, icons and visibility afresh.
     */
    TouchScrollView.OnScrollListener scrollListener = new TouchScrollView.OnScrollListener() {
        @Override
        public void onScroll(int x, int y) {
            if(y<hdheight){ //小于44, 头部按滑动距离渐变
                // A negative y is clamped to 0 before the fade math, so scale never drops below 0
                // and alpha_out stays in 0..255.
                y = y<0?0:y;  //过滤负值
                if (y < hdheight/3){   //小于44/3
                    StatusBarUtil.changeStatusBarColor(false, DeviceModelActivity.this);
                }
                // scale is y/hdheight rounded to 2 places. With hdheight 132 and y 66, scale is
                // 0.5, alpha_out is 127 and alpha_in is 128. The header becomes half-opaque white
                // and the title mid grey.
                double scale = NumberUtils.div(y, hdheight, 2);
                // On a 3x screen with y 33, scale is 0.25, alpha_out is 63 and alpha_in 192: a
                // mostly transparent header with a light grey title.
                int alpha_out = (int)(255*scale);
                int alpha_in = 255 - alpha_out;
                // Alpha is alpha_out over white, so the background moves from transparent
                // white at y 0 to opaque white at the top of the range.
                rlHeader.setBackgroundColor(Color.argb(alpha_out, 255, 255, 255));
                viewTitleBar.setBackgroundColor(Color.argb(alpha_out, 255, 255, 255));
                // Equal channels give a grey that starts at white (255) when y is 0 and darkens as
                // the header whitens, keeping the title readable.
                tvTitle.setTextColor(Color.rgb(alpha_in, alpha_in, alpha_in));
                // Icons are set on every callback in this range because the else branch swaps them
                // for dark ones; scrolling back up must restore the white set.
                ivBack.setImageResource(R.drawable.ic_back_white);
                ivRight.setImageResource(R.drawable.more);
            }else{
                //滑动超过头部, 恢复白色
                StatusBarUtil.changeStatusBarColor(true, DeviceModelActivity.this);
                viewTitleBar.setBackgroundResource(R.color.white);
                rlHeader.setBackgroundResource(R.color.white);
                ivBack.setImageResource(R.drawable.ic_back_black);
                ivRight.setImageResource(R.drawable.more_gray);
                tvTitle.setTextColor(getResources().getColor(R.color.colorTxGray3));
            }

            // Strictly greater: at y equal to comtScrollHeight the bar is still hidden.
            if (y > comtScrollHeight) {
                layoutBtns.setVisibility(View.VISIBLE);
            } else {
                layoutBtns.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The base initUI runs first, then the popup and title. initTitle reads
     * mCurDevice.getDeviceName(), so mCurDevice must be non-null by this point.
     */
    @Override
    public void initUI() {
        super.initUI();
        initPop();
        initTitle();
    }

    private void initPop() {

        View popView = LayoutInflater.from(this).inflate(R.layout.layout_more_setting_pop, null);
        popView.findViewById(R.id.tv_edit_name).setOnClickListener(v ->{
            // 238 is the request code DeviceHtSubActivity_.onActivityResult routes to
            // closeDeviceEdit; the popup is dismissed after the launch call.
            DeviceEditActivity_.intent(DeviceModelActivity.this).deviceId(mCurDevice.getDeviceId()).startForResult(238);
            mMoreSettingPop.dismiss();
        });
        popView.findViewById(R.id.tv_history).setOnClickListener(v -> {
            HistoryActivity_.intent(DeviceModelActivity.this).extra("deviceId", deviceId).start();
            mMoreSettingPop.dismiss();
        });
        // Fixed popup size of 140 by 114 dp, converted to pixels.
        mMoreSettingPop = new PopupWindow(popView, ConvertUtils.dp2px(140), ConvertUtils.dp2px(114));

        mMoreSettingPop.setOutsideTouchable(true);
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);
    }

    private void initTitle(){
        StatusBarUtil.setStatusBarTransparent(this);   //设置透明状态栏
        tvRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.more);
        ivBack.setImageResource(R.drawable.btn_back_white);
        ivRight.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        setTitle(mCurDevice.getDeviceName());
        rlHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
        rlHeader.setElevation(0); //去除header底部阴影
    }

    /**
     * Toggles the popup below ivRight. mMoreSettingPop is created in initUI, so this and
     * beforeBack need initUI to have run.
     */
    @Click(R.id.iv_header_right)
    public void onShowPop(){
        if( mMoreSettingPop.isShowing()){
            mMoreSettingPop.dismiss();
        } else{
            mMoreSettingPop.showAsDropDown(ivRight);
        }
    }

    /**
     * With the popup open it is dismissed and false returned without consulting the base class;
     * only with the popup closed does the base beforeBack decide.
     */
    @Override
    public boolean beforeBack(View view) {
        if( mMoreSettingPop.isShowing()){
            mMoreSettingPop.dismiss();
            return false;
        }else{
            return super.beforeBack(view);
        }
    }
}
