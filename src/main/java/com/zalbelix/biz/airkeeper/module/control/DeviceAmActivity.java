/*
 * Shows an air monitor device's readings and lets the user choose which index leads the display.
 * When the device is online, initValues fills these views: temperature, humidity, CO2, TVOC and
 * PM2.5 values with level labels, a battery bar, and a five-slot index panel with the selected
 * index in the large slot. When the device is offline, an offline layout is shown instead. A
 * WebView loads a chart page and receives the device data as JSON through a JavaScript call, both
 * when the page finishes loading and when a message arrives for this device. Scrolling fades the
 * title bar to white, and a popup on the right title icon opens the device edit screen.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.constant.enumFile.AirIndexEnum;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.DeviceEditActivity_;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.SensorWebChatInfo;
import com.zalbelix.biz.airkeeper.utils.AmIndexUtils;
import com.zalbelix.biz.airkeeper.utils.NumberUtils;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;
import com.zalbelix.biz.airkeeper.widget.AmIndexView;
import com.zalbelix.biz.airkeeper.widget.TouchScrollView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_device_am)
public class DeviceAmActivity extends DeviceControlBaseActivity implements DeviceControlContract.IAmView {

    ClipDrawable clipDrawable;
    /**
     * Kept hidden until the scroll offset passes comtScrollHeight.
     */
    @ViewById(R.id.layout_ctrl_bottom_btns) ViewGroup layoutBtns;
    /**
     * Hosts the chart page; it gets device data only through loadWebChatInfo.
     */
    @ViewById(R.id.wb_lines) WebView webviewHtTemp;

    /**
     * Exactly one of layoutOnline and layoutOffline is visible, chosen by initUIThread from the
     * device's online flag.
     */
    @ViewById(R.id.layout_online)
    View layoutOnline;

    @ViewById(R.id.layout_offline)
    View layoutOffline;


    @ViewById(R.id.tv_temperature) TextView tvTemperature; //当前温度
    @ViewById(R.id.tv_temp_index) TextView tvTempIndex; //当前温度指数
    @ViewById(R.id.tv_humidity_val) TextView tvHumidityVal; //当前湿度
    @ViewById(R.id.tv_humidity_index) TextView tvHumidityIndex; //当前湿度指数

    @ViewById(R.id.tv_co_val) TextView tvCoVal; //当前Co2
    @ViewById(R.id.tv_co_index) TextView tvCoIndex; //当前Co2指数
    @ViewById(R.id.tv_tvoc_val) TextView tvTvocVal; //当前Tvoc
    @ViewById(R.id.tv_tvoc_index) TextView tvTvocIndex; //当前Tvoc指数
    @ViewById(R.id.tv_pm_val) TextView tvPmVal; // 当前pm25
    @ViewById(R.id.tv_pm_index) TextView tvPmIndex; // 当前pm25指数

    @ViewById(R.id.tv_battery_val) TextView tvBatteryVal; // 当前电池百分比
    @ViewById(R.id.iv_chargestatus) ImageView ivChangeStatus; //是否充电状态
    @ViewById(R.id.iv_progress) View ivProgress; //电量进度条

    @ViewById(R.id.layout_webview_wrap) View layoutWebviewWrap; //webview 父布局

    //系数图片
    @ViewById(R.id.iv_am_valbg) ImageView ivAmValbg;
    @ViewById(R.id.tv_am_index0) TextView tvAmIndex0; //当前系数名称
    @ViewById(R.id.tv_am_value0) TextView tvAmValue0;
    @ViewById(R.id.tv_am_unit0) TextView tvAmUnit0;
    @ViewById(R.id.tv_am_desc0) TextView tvAmDesc0;
    //电量显示
    @ViewById(R.id.layout_am_battery) View layoutAmBattery;
    @ViewById(R.id.iv_am_battery) ImageView ivAmBattery;
    @ViewById(R.id.tv_am_battery_val) TextView tvAmBatteryVal;
    //4个系数图标的值
    @ViewById(R.id.v_am_index1) AmIndexView vAmIndex1;
    @ViewById(R.id.tv_am_value1) TextView tvAmValue1;
    @ViewById(R.id.tv_am_unit1) TextView tvAmUnit1;
    @ViewById(R.id.tv_am_desc1) TextView tvAmDesc1;

    @ViewById(R.id.v_am_index2) AmIndexView vAmIndex2;
    @ViewById(R.id.tv_am_value2) TextView tvAmValue2;
    @ViewById(R.id.tv_am_unit2) TextView tvAmUnit2;
    @ViewById(R.id.tv_am_desc2) TextView tvAmDesc2;

    @ViewById(R.id.v_am_index3) AmIndexView vAmIndex3;
    @ViewById(R.id.tv_am_value3) TextView tvAmValue3;
    @ViewById(R.id.tv_am_unit3) TextView tvAmUnit3;
    @ViewById(R.id.tv_am_desc3) TextView tvAmDesc3;

    @ViewById(R.id.v_am_index4) AmIndexView vAmIndex4;
    @ViewById(R.id.tv_am_value4) TextView tvAmValue4;
    @ViewById(R.id.tv_am_unit4) TextView tvAmUnit4;
    @ViewById(R.id.tv_am_desc4) TextView tvAmDesc4;

    /**
     * Rebuilt by initValues with five items, the selected index first; the click handlers read
     * positions 1 to 4, which exist only after initValues has filled it.
     */
    List<AmIndexUtils.AirIndexItem> airIndexItemList = new ArrayList<>();
    /**
     * Five entries in slot order; entry 0 is the large slot and reuses vAmIndex1 only to fill the
     * constructor, since the loop in initValues never colors the index view at position 0.
     */
    List<AmIndexViews> amIndexViews = new ArrayList<>();

    @ViewById(R.id.scrollView_ctrl_1)
    TouchScrollView scrollView1;
    @ViewById(R.id.view_title_bar)
    View viewTitleBar;
    @ViewById(R.id.toolbarRL)
    RelativeLayout rlHeader;
    @ViewById(R.id.view_white_bg)
    View viewWhitebg;
    /**
     * Scroll distance over which the title bar fades from transparent to white.
     */
    int hdheight = SizeUtils.dp2px(44);

    DeviceControlContract.IAmPresenter mPresenter;
    /**
     * Decides which index goes first in airIndexItemList; starts from the name stored on the
     * device and changes on each slot click.
     */
    AirIndexEnum selectedIndex;
    private PopupWindow mMoreSettingPop;
    /**
     * Rebuilt on every chart push, so it always reflects the latest device state.
     */
    private SensorWebChatInfo mChatInfo;
    /**
     * Scroll offset past which the bottom buttons appear.
     */
    int comtScrollHeight = SizeUtils.dp2px(250);

    @Override
    public void initUI() {
        super.initUI();
        mPresenter = new DeviceAmPresenter(this);
        initTitle();
        amIndexViews.add(new AmIndexViews(vAmIndex1,tvAmValue0,tvAmUnit0,tvAmDesc0));//左上角系数显示，做兼容其余几个视图的逻辑 都是为0
        amIndexViews.add(new AmIndexViews(vAmIndex1,tvAmValue1,tvAmUnit1,tvAmDesc1));
        amIndexViews.add(new AmIndexViews(vAmIndex2,tvAmValue2,tvAmUnit2,tvAmDesc2));
        amIndexViews.add(new AmIndexViews(vAmIndex3,tvAmValue3,tvAmUnit3,tvAmDesc3));
        amIndexViews.add(new AmIndexViews(vAmIndex4,tvAmValue4,tvAmUnit4,tvAmDesc4));
        selectedIndex = AirIndexEnum.getTypeByName(mCurDevice.getAirIndex());
        initUIThread();
        scrollView1.setOnScrollListener(scrollListener);
        initWebview();
        initPop();
        setHeaderHeight(viewTitleBar);
    }

    private void initWebview(){
        // The chart can only be rendered once the page's script exists, so data is first pushed
        // from the page-finished callback.
        StatusBarUtil.setDefaultWebSettings(this, webviewHtTemp, new StatusBarUtil.IWebLoadListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadWebChatInfo(webviewHtTemp);
            }
        });
        // Remote WebView debugging is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);//可以chrome://inspect调试
        webviewHtTemp.loadUrl(prefBase.qpUrl().get());

        // Scales a 1000dp-tall box designed for a 375dp-wide screen to the real width; for
        // example, with a 1080px screen at density 3, 1080 / 1125 × 3000 gives 2880px.
        ViewGroup.LayoutParams params = layoutWebviewWrap.getLayoutParams();
        params.height = (int)(1f*ScreenUtils.getScreenWidth()/SizeUtils.dp2px(375)*SizeUtils.dp2px(1000));
        layoutWebviewWrap.setLayoutParams(params);
    }

    /**
     * Serializes device identity, access token (empty string when absent) and, only if online,
     * temperature and humidity, then calls the page's RenderCharts.render with the JSON inside a
     * quoted string.
     */
    private void loadWebChatInfo(WebView webView){
        if(null==mCurDevice||null==webView)return;
        mChatInfo = new SensorWebChatInfo();
        String temp = String.valueOf(mCurDevice.getIndoorTemp());
        String humidity = String.valueOf(mCurDevice.getIndoorHumidity());
        if(mCurDevice.isOnline()) mChatInfo.setComfort(new SensorWebChatInfo.ComfortEntity(temp,humidity));
        mChatInfo.setDeviceCode(mCurDevice.getDeviceCode());
        mChatInfo.setSubCode(mCurDevice.getSubCode());
        mChatInfo.setDeviceType(mCurDevice.getDeviceType());
        mChatInfo.setDeviceId(mCurDevice.getDeviceId());
        mChatInfo.setProductId(mCurDevice.getProductId());
        mChatInfo.setAccessToken(prefBase.accessToken().getOr(""));
        String json = GsonUtils.toJson(mChatInfo);
        webView.loadUrl("javascript:"+ String.format("RenderCharts.render('%s')", json));
        Log.i("==BaseActivity==","javascript:RenderCharts.render, deviceId="+ mCurDevice.getDeviceId());
    }

    @UiThread
    void initUIThread(){
        if(mCurDevice==null) return ;
        if(mCurDevice.isOnline()) {
            initOnline();
        }else{
            initOffLine();
        }
    }

    /**
     * touchY is the scroll offset. A white backdrop stays visible for the first 500dp, the header
     * fades over hdheight, and the bottom buttons show past comtScrollHeight.
     */
    TouchScrollView.OnScrollListener scrollListener = new TouchScrollView.OnScrollListener() {
        @Override
        public void onScroll(int touchX, int touchY) {
            if(touchY<SizeUtils.dp2px(500)){
                viewWhitebg.setVisibility(View.VISIBLE);
            }else{
                viewWhitebg.setVisibility(View.GONE);
            }

            if(touchY<hdheight){
                // Clamps overscroll to zero so the computed alpha cannot go negative.
                if (touchY < 0) {
                    touchY = 0;
                }
                // Below a third of hdheight the status bar is set light; between a third and
                // hdheight it keeps whatever was last set.
                if(touchY<hdheight/3) {
                    StatusBarUtil.changeStatusBarColor(false, DeviceAmActivity.this);
                }
                // Example: hdheight of 132px (44dp at density 3) and touchY of 66 give a ratio of
                // 0.5, so alpha is 127 (127.5 truncated) and grayLevel is 128, making the header
                // half-opaque white with mid-gray title text.
                double ratio = NumberUtils.div(touchY,hdheight,2);
                int alpha =(int) (ratio * 255);
                int grayLevel = 255 - alpha;
                rlHeader.setBackgroundColor(Color.argb(alpha, 255, 255, 255));//标题栏渐变色
                viewTitleBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                tvTitle.setTextColor(Color.rgb(grayLevel, grayLevel, grayLevel));
                // Icons stay white for the whole fade range and switch to dark only once the
                // header is fully white.
                ivBack.setImageResource(R.drawable.ic_back_white);
                ivRight.setImageResource(R.drawable.more);
            }else{
                // Past hdheight the header is solid white with dark icons, matching the dark
                // status bar setting.
                StatusBarUtil.changeStatusBarColor(true ,DeviceAmActivity.this);
                viewTitleBar.setBackgroundResource(R.color.white);
                rlHeader.setBackgroundResource(R.color.white);
                ivBack.setImageResource(R.drawable.ic_back_black);
                ivRight.setImageResource(R.drawable.more_gray);
                tvTitle.setTextColor(getResources().getColor(R.color.colorTxGray3));
            }
            if(touchY>comtScrollHeight){
                layoutBtns.setVisibility(View.VISIBLE);
            }else{
                layoutBtns.setVisibility(View.GONE);
            }
        }
    };

    private void initOffLine() {
        layoutOnline.setVisibility(View.GONE);
        layoutOffline.setVisibility(View.VISIBLE);
    }

    private void initOnline() {//获取空气指数显示
        layoutOnline.setVisibility(View.VISIBLE);
        layoutOffline.setVisibility(View.GONE);
        initValues();
    }

    /**
     * Each label comes from this class's own threshold helpers, while the panel items come from
     * AmIndexUtils; all values are read from mCurDevice rather than from any message argument.
     */
    private void initValues() {
        //温湿度
        tvTemperature.setText(""+mCurDevice.getIndoorTemp());
        tvTempIndex.setText(getTempIndex(mCurDevice.getIndoorTemp()));
        tvHumidityVal.setText(""+mCurDevice.getIndoorHumidity());;
        tvHumidityIndex.setText(getHumidityIndex(mCurDevice.getIndoorHumidity()));

       //共2个
        tvCoVal.setText(""+(int)mCurDevice.getCarbonDioxide());
        tvCoIndex.setText(getCo2Index(mCurDevice.getCarbonDioxide()));
        tvTvocVal.setText(""+mCurDevice.gettVoc());
        tvTvocIndex.setText(getTvocMgIndex(mCurDevice.gettVoc()));
        //pm25
        tvPmVal.setText(""+mCurDevice.getPmValue());
        tvPmIndex.setText(getPm25Index(mCurDevice.getPmValue()));

        ivChangeStatus.setVisibility(mCurDevice.isCharging()?View.VISIBLE:View.INVISIBLE);//是否充电
        int battery = mCurDevice.getBattery();
        tvBatteryVal.setText(""+battery);//电量现实

        // The bar width is the battery percentage of 55dp; for example, 40% at density 3 gives 0.4
        // × 165 = 66px. It turns red at 20% or below.
        ViewGroup.LayoutParams params = ivProgress.getLayoutParams();
        params.width = (int)((battery/100.0)*SizeUtils.dp2px(55));
        if(battery<=20){
            ivProgress.setBackgroundResource(R.color.progress_red_deep);
        }else{
            ivProgress.setBackgroundResource(R.color.progress_blue_deep);
        }
        ivProgress.setLayoutParams(params);

        // The low-battery banner uses the same 20% cut-off as the red bar, with a charging icon
        // variant.
        if(battery<=20){ //电量过低 显示
            layoutAmBattery.setVisibility(View.VISIBLE);
            ivAmBattery.setImageResource(mCurDevice.isCharging()?R.drawable.ic_am_battery_charging:R.drawable.ic_am_battery);
            tvAmBatteryVal.setText(getString(R.string.string_am_battery, ""+battery));//电量现实
        }else{
            layoutAmBattery.setVisibility(View.GONE);
        }

        // A fresh list avoids leftover items from the previous order. Each case puts the selected
        // index first and the other four in the fixed order temperature, humidity, PM2.5, CO2,
        // TVOC. A selectedIndex matching no case leaves the list empty, and the loop below then
        // changes nothing.
        airIndexItemList = new ArrayList<>();
        switch (selectedIndex){
            case Temperature:
                airIndexItemList.add(AmIndexUtils.getTempIndex(mCurDevice.getIndoorTemp()));
                airIndexItemList.add(AmIndexUtils.getHumidityIndex(mCurDevice.getIndoorHumidity()));
                airIndexItemList.add(AmIndexUtils.getPm25Index(mCurDevice.getPmValue()));
                airIndexItemList.add(AmIndexUtils.getCo2Index(mCurDevice.getCarbonDioxide()));
                airIndexItemList.add(AmIndexUtils.getTvocMgIndex(mCurDevice.gettVoc()));
                break;
            case Humidity:
                airIndexItemList.add(AmIndexUtils.getHumidityIndex(mCurDevice.getIndoorHumidity()));
                airIndexItemList.add(AmIndexUtils.getTempIndex(mCurDevice.getIndoorTemp()));
                airIndexItemList.add(AmIndexUtils.getPm25Index(mCurDevice.getPmValue()));
                airIndexItemList.add(AmIndexUtils.getCo2Index(mCurDevice.getCarbonDioxide()));
                airIndexItemList.add(AmIndexUtils.getTvocMgIndex(mCurDevice.gettVoc()));
                break;
            case Pmvalue:
                airIndexItemList.add(AmIndexUtils.getPm25Index(mCurDevice.getPmValue()));
                airIndexItemList.add(AmIndexUtils.getTempIndex(mCurDevice.getIndoorTemp()));
                airIndexItemList.add(AmIndexUtils.getHumidityIndex(mCurDevice.getIndoorHumidity()));
                airIndexItemList.add(AmIndexUtils.getCo2Index(mCurDevice.getCarbonDioxide()));
                airIndexItemList.add(AmIndexUtils.getTvocMgIndex(mCurDevice.gettVoc()));
                break;
            case Carbondioxide:
                airIndexItemList.add(AmIndexUtils.getCo2Index(mCurDevice.getCarbonDioxide()));
                airIndexItemList.add(AmIndexUtils.getTempIndex(mCurDevice.getIndoorTemp()));
                airIndexItemList.add(AmIndexUtils.getHumidityIndex(mCurDevice.getIndoorHumidity()));
                airIndexItemList.add(AmIndexUtils.getPm25Index(mCurDevice.getPmValue()));
                airIndexItemList.add(AmIndexUtils.getTvocMgIndex(mCurDevice.gettVoc()));
                break;
            case Tvoc:
                airIndexItemList.add(AmIndexUtils.getTvocMgIndex(mCurDevice.gettVoc()));
                airIndexItemList.add(AmIndexUtils.getTempIndex(mCurDevice.getIndoorTemp()));
                airIndexItemList.add(AmIndexUtils.getHumidityIndex(mCurDevice.getIndoorHumidity()));
                airIndexItemList.add(AmIndexUtils.getPm25Index(mCurDevice.getPmValue()));
                airIndexItemList.add(AmIndexUtils.getCo2Index(mCurDevice.getCarbonDioxide()));
                break;
        }
        // Position 0 fills the large slot, including its label and background image, with no
        // color; positions 1 to 4 fill the small slots and set each AmIndexView's color.
        for(int i=0;i<airIndexItemList.size();i++){
            AmIndexUtils.AirIndexItem indexItem = airIndexItemList.get(i);
            if (i==0) {
                tvAmIndex0.setText(indexItem.getIndexDesc());//指数描述
                ivAmValbg.setImageResource(indexItem.getIndexBgRes());//对应指数背景图片
                amIndexViews.get(0).tvValue.setText(""+indexItem.getValueStr());
                amIndexViews.get(0).tvUnit.setText(indexItem.getmAirIndexEnum().getUnit());
                amIndexViews.get(0).tvDesc.setText(indexItem.getmAirIndexEnum().getDesc());
            }else{
                amIndexViews.get(i).tvValue.setText(""+indexItem.getValueStr());
                amIndexViews.get(i).tvUnit.setText(indexItem.getmAirIndexEnum().getUnit());
                amIndexViews.get(i).tvDesc.setText(indexItem.getmAirIndexEnum().getDesc());
                amIndexViews.get(i).indexView.setColor(indexItem.getColor());//改变色度 的显示比例
            }

        }
    }

    /**
     * The tapped slot's index becomes the selected one, its name goes to the presenter, and the
     * panel is rebuilt. Example: with Temperature selected, tapping slot 2 (PM2.5) reorders the
     * panel to PM2.5, temperature, humidity, CO2, TVOC.
     */
    @Click(R.id.layout_am_index1)
    void onClickItem1(){
        selectedIndex = airIndexItemList.get(1).getmAirIndexEnum();
        mPresenter.updateShow(mCurDevice.getId(), selectedIndex.getName());
        initValues();
    }

    @Click(R.id.layout_am_index2)
    void onClickItem2(){
        selectedIndex = airIndexItemList.get(2).getmAirIndexEnum();
        mPresenter.updateShow(mCurDevice.getId(), selectedIndex.getName());
        initValues();
    }

    @Click(R.id.layout_am_index3)
    void onClickItem3(){
        selectedIndex = airIndexItemList.get(3).getmAirIndexEnum();
        mPresenter.updateShow(mCurDevice.getId(), selectedIndex.getName());
        initValues();
    }

    @Click(R.id.layout_am_index4)
    void onClickItem4(){
        // Slot 4 always holds the last of the five items in the current order.
        selectedIndex = airIndexItemList.get(4).getmAirIndexEnum();
        mPresenter.updateShow(mCurDevice.getId(), selectedIndex.getName());
        initValues();
    }

    /**
     * Only the edit entry is kept; the second entry and its divider are hidden. For a device that
     * is not the master, the right icon is hidden, so this popup cannot be opened.
     */
    private void initPop(){
        View ctnView = LayoutInflater.from(this).inflate(R.layout.layout_more_setting_pop, null);
        ctnView.findViewById(R.id.layout_pop_item1).setOnClickListener(v->{
            // Opens the edit screen for this device with request code 238.
            DeviceEditActivity_
                    .intent(this)
                    .deviceId(mCurDevice.getDeviceId())
                    .startForResult(238);
            mMoreSettingPop.dismiss();
        });
        ctnView.findViewById(R.id.layout_pop_item2).setVisibility(View.GONE);
        ctnView.findViewById(R.id.view_divide).setVisibility(View.GONE);
        if(!mCurDevice.isMaster())ivRight.setVisibility(View.GONE);
        // A fixed 140 × 114dp window; outside-touchable plus focusable lets a tap anywhere else
        // dismiss it.
        mMoreSettingPop = new PopupWindow(ctnView, ConvertUtils.dp2px(140), ConvertUtils.dp2px(114));
        mMoreSettingPop.setOutsideTouchable(true);//设置点击窗口外边窗口消失
        mMoreSettingPop.setFocusable(true);//设置此参数获得焦点，否则无法点击
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);
        mMoreSettingPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Tapping the right icon while the popup is open first dismisses it through the
                // outside touch; recording the time lets onShowPop ignore that same tap instead of
                // reopening the popup at once.
                lastTime = System.currentTimeMillis();
            }
        });
    }
    /**
     * Starts with a transparent header, white title, white icons and no elevation, so the header
     * overlays the top content until the scroll listener fills it in.
     */
    private void initTitle() {//标题栏
        StatusBarUtil.setStatusBarTransparent(this);
        tvRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.more);
        ivBack.setImageResource(R.drawable.btn_back_white);
        ivRight.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        setTitle(mCurDevice.getDeviceName());
        rlHeader.setBackgroundColor(getResources().getColor(R.color.transparent));

        rlHeader.setElevation(0);
    }

    long lastTime = 0;
    @Click(R.id.iv_right)
    public void onShowPop(){
        // Taps within 200 ms of a dismissal are ignored; see the dismiss listener in initPop.
        if(System.currentTimeMillis() - lastTime > 200){
            if(mMoreSettingPop.isShowing()){
                mMoreSettingPop.dismiss();
            }else{//控制显示位置
                mMoreSettingPop.showAsDropDown(ivRight);
            }
        }
    }

    @Override
    public boolean beforeBack(View view) {
        if(mMoreSettingPop.isShowing()){
            mMoreSettingPop.dismiss();
            return false;
        }
        return super.beforeBack(view);
    }

    @Override
    public void onMessageIn(RoomDevice roomDevice) {
        super.onMessageIn(roomDevice);
        if(roomDevice.equals(mCurDevice)){
            initUIThread();
            loadWebChatInfo(webviewHtTemp);//更好处理点图表
        }
    }


    @Override
    public void updateFail(String msg) {

    }

    @Override
    public void updateShowSuccess() {

    }

    /**
     * Upper bounds are inclusive at 1000, 2000 and 3000, with a fourth label above that; for
     * example, 1500 gets the second label.
     */
    private String getCo2Index(double value){
        return value<=1000?"正常":(value<=2000?"略高":(value<=3000?"较高":"超高"));
    }
    /**
     * Bounds are strict at 20, 40, 60 and 85, so a value of exactly 60 falls into the fourth of
     * the five bands.
     */
    private String getHumidityIndex(double value){
        return  value<20?"非常干燥":(value<40?"干燥":(value<60?"适宜":(value<85?"潮湿":"非常潮湿")));
    }

    /**
     * Inclusive upper bounds at 35, 75, 115, 150 and 250; anything above 250, for example 300,
     * gets the last label.
     */
    public static String getPm25Index(double value) {
        if(value<=35){
            return "优";
        }else if(value<=75){
            return "良";
        }else if(value<=115){
            return "轻度";
        }else if(value<=150){
            return "中度";
        }else if(value<=250){
            return "重度";
        }
        return "严重";
    }

    /**
     * Strict bounds at 20, 23, 26.5 and 28; for example, 26.5 gets the fourth label.
     */
    private String getTempIndex(double value){
        return  value<20?"较低":(value<23?"略低":(value<26.5?"适宜":(value<28?"略高":"较高")));
    }


    private String getTvocIndex(double value){
        return value<=65?"优":(value<=220?"良":(value<=660?"略高":(value<=2200?"较高":"超高")));
    }

    /**
     * Used for the TVOC label, with inclusive bounds at 0.3, 1, 3 and 10.
     */
    private String getTvocMgIndex(double value){
        return value<=0.3?"优":(value<=1?"良":(value<=3?"略高":(value<=10?"较高":"超高")));
    }
    /**
     * Groups the color view, value, unit and description views of one panel slot, so initValues
     * can address each slot by position.
     */
    class AmIndexViews{
        public AmIndexViews(AmIndexView indexView,TextView tvValue,TextView tvUnit,TextView tvDesc){
            this.indexView = indexView;
            this.tvValue = tvValue;
            this.tvUnit = tvUnit;
            this.tvDesc = tvDesc;
        }
        AmIndexView indexView;
        TextView tvValue; //当前系数值
        TextView tvUnit; //当前系数单位
        TextView tvDesc; //当前系数描述
    }
}
