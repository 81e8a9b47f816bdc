/*
 * Drives the home screen: it loads the user's spaces and rooms through the presenter, switches
 * between a home-type space (type "1") and a company-type space (type "2"), and shows one
 * DeviceListFragment per room in a ViewPager kept in step with a horizontal room-name list.
 * Devices reload on every onResume and on refresh events; getHomeDevicesSucc stores them in
 * baseDeviceManager, restores the last chosen home space and calls changeArea, which rebuilds
 * rooms, pages and weather for mSpaceID. Weather is fetched by space id, falling back to a
 * location ad code, cached per space id in mWeatherInfos, with isWeatherLoad allowing one request
 * at a time. It also connects to the ESDK platform in the background, binds a push service whose
 * callbacks update smart-speaker online status, and queues tip and anti-freeze popups through one
 * shared PopUtils.
 */
package com.zalbelix.biz.airkeeper.module.home;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseSupportFragment;
import com.zalbelix.biz.airkeeper.base.FragmentV4StatePageAdapter;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.Constant;
import com.zalbelix.biz.airkeeper.event.MemberAgreeEvent;
import com.zalbelix.biz.airkeeper.event.RefreshDeviceListEvent;
import com.zalbelix.biz.airkeeper.event.RefreshDeviceListSuccEvent;
import com.zalbelix.biz.airkeeper.module.QRScan.CaptureActivity;
import com.zalbelix.biz.airkeeper.module.QRScan.CaptureActivity_;
import com.zalbelix.biz.airkeeper.module.manage.device.add.SmartSpeakerPresenter;
import com.zalbelix.biz.airkeeper.module.manage.device.add.view.SmartView;
import com.zalbelix.biz.airkeeper.module.manage.room.edit.RoomDetailActivity_;
import com.zalbelix.biz.airkeeper.module.manage.room.edit.RoomEditActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.zishiying.SceneLoactionActivity_;
import com.zalbelix.biz.airkeeper.module.user.login.LoginActivity_;
import com.zalbelix.biz.airkeeper.net.entity.DataResultHomeBean;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultStringBean;
import com.zalbelix.biz.airkeeper.net.newEntity.WeatherResultBean;
import com.zalbelix.biz.airkeeper.pojo.LocationInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;
import com.zalbelix.biz.airkeeper.pojo.SmartBoxDeviceStateMessage;
import com.zalbelix.biz.airkeeper.pojo.SmartBoxInfo;
import com.zalbelix.biz.airkeeper.pojo.SmartBoxListInfo;
import com.zalbelix.biz.airkeeper.pojo.SmartBoxUserInfo;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.pojo.WeatherInfo;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.LocationHelper;
import com.zalbelix.biz.airkeeper.utils.Logg;
import com.zalbelix.biz.airkeeper.utils.PopUtil;
import com.zalbelix.biz.airkeeper.utils.PopUtils;
import com.zalbelix.biz.airkeeper.widget.CardMoveTipPop;
import com.zalbelix.biz.airkeeper.widget.FreezeTodayPop;
import com.zalbelix.biz.airkeeper.widget.FreezeTomorrowPop;
import com.zalbelix.biz.airkeeper.widget.SceneTipPop;
import com.zalbelix.biz.airkeeper.widget.SpaceListPop;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.utils.ESDKConnectPlatformType;
import com.iflytek.home.sdk.IFlyHome;
import com.iflytek.home.sdk.callback.ResponseCallback;
import com.iflytek.home.sdk.push.OsPushService;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import logger.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_air_home)
public class AirHomeFragment extends BaseSupportFragment implements AirHomeContract.View, View.OnClickListener, SmartView {

    @ViewById(R.id.rl_bind_device)
    RelativeLayout rlBindDevice;
    @ViewById(R.id.rv_room_list)
    RecyclerView rvRoomList;
    @ViewById(R.id.tv_location)
    TextView tvLocation;
    @ViewById(R.id.tv_weather)
    TextView tvWeather;
    @ViewById(R.id.tv_humidity)
    TextView tvHumidity;
    @ViewById(R.id.tv_wind_speed)
    TextView tvWindSpeed;
    @ViewById(R.id.tv_tep)
    TextView tvTep;
    @ViewById(R.id.tv_click_position)
    TextView tvClickPosition;
    @ViewById(R.id.iv_edit_room)
    ImageView ivEditRoom;                               //添加房间按钮
    @ViewById(R.id.cv_room_list)
    LinearLayout cvRoom;
    @ViewById(R.id.vp_device_room)
    ViewPager vpDeviceRoom;
    @ViewById(R.id.lly_empty)
    LinearLayout llyEmpty;
    @ViewById(R.id.btn_device_exe)
    Button btnDeviceExe;
    @ViewById(R.id.iv_add_device)
    ImageView ivAddDevice;
    @ViewById(R.id.rl_weather_info)
    RelativeLayout rlWeatherInfo;
    @ViewById(R.id.lly_empty_position)
    LinearLayout llyEmptyPosition;
    @ViewById(R.id.rb_home)
    RadioButton rbHome;
    @ViewById(R.id.rb_company)
    RadioButton rbCompany;
    @ViewById(R.id.rg_area_check)
    RadioGroup rgAreaCheck;
    @ViewById(R.id.rl_banner)
    RelativeLayout rvBanner;
    @ViewById(R.id.iv_ad)
    ImageView ivAd;

    /**
     * Updated in onHiddenChanged and read by showCardMoveTipPop, so the card tip is not queued
     * while this fragment is hidden behind another tab.
     */
    private boolean isCurrentFragmentHidden;
    private boolean isIdWeather;
    RxPermissions mRxPermissions;
    PopUtil mPopHelper = new PopUtil();

    private AirHomeContract.IHomePresenter mAirHomePresenter;
    /**
     * Home and company spaces each get their own adapter and fragment list. createRoomFragments
     * swaps which adapter sits on the pager, so each space type keeps its pages separate.
     */
    private FragmentV4StatePageAdapter mHomePageAdapter;
    private FragmentV4StatePageAdapter mCompanyPageAdapter;
    /**
     * Holds the room-name tabs. Its data index is assumed to match the pager page index, because
     * tab clicks and page selection both pass the same position to refreshAdapter.
     */
    private AirHomeRoomAdapter mAirHomeRoomAdapter;

    /**
     * The order of steps matters. The presenter must exist before any callback or resume calls
     * into it. The room adapter must exist before the pager listener can call refreshAdapter. The
     * space popup must be built before rbHome can be tapped. EventBus is registered here and
     * unregistered in onDestroy, because the base-class hooks registEventBus/unRegistEventBus are
     * empty.
     */
    @AfterViews
    public void initUI() {
        EventBus.getDefault().register(this);
        // Clears any previous device list so the radio listener sees null and skips deriving space
        // ids until the first getHomeDevicesSucc stores fresh data.
        baseDeviceManager.listBean = null;
        mRxPermissions = new RxPermissions(this);

        //首先初始化presenter
        initPresenter();

        initRecycler();

        initViewPager();

        initEsdk();

        initPop();

        initSpacePop();

        // These are placeholder labels. getHomeDevicesSucc replaces them with the real space names
        // once the device list arrives.
        rbHome.setText(getString(R.string.scenes_home));
        rbHome.setCompoundDrawables(null, null, null, null);
        rbCompany.setText(getString(R.string.scenes_company));
        ivAd.setImageResource(R.mipmap.index_home_bg);
        // The plain click listener only opens the space list on a re-tap of an already checked
        // rbHome. Switching between home and company is handled by the checked-change listener
        // below.
        rbHome.setOnClickListener(this);
        // Runs on user taps and on rgAreaCheck.check calls from getHomeDevicesSucc. RadioGroup
        // does not notify when the id passed to check is already checked. That is why
        // getHomeDevicesSucc also sets mSpaceID and calls changeArea itself.
        rgAreaCheck.setOnCheckedChangeListener((group, checkedId) -> {
            HomeDeviceListBean listBean = baseDeviceManager.getListBean();
            checkResId = checkedId;
            if (checkedId == R.id.rb_home) {
                spaceType = "1";
                // A home id is derived only when none is held yet and device data exists. The last
                // id saved in preferences is tried first. If that space no longer exists, the
                // first type "1" space is used instead.
                if (StringUtils.isEmpty(mHomeSpaceId) && listBean != null && listBean.getData() != null && listBean.getData().size() > 0) {
                    mHomeSpaceId = prefBase.lastSelectSpaceId().get();
                    if (!baseDeviceManager.isSpaceIdExist(mHomeSpaceId)) {
                        mHomeSpaceId = baseDeviceManager.getFirstSpaceInfoByType(spaceType).getSpaceId();
                    }
                }
                // mSpaceID is the single id that changeArea, weather, room and device lookups
                // read. Every branch must set it before changeArea runs.
                mSpaceID = mHomeSpaceId;
                ivAd.setImageResource(R.mipmap.index_home_bg);
                rbHome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                rbCompany.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // Stamping dismissTime here stops the same tap from opening the space list. For
                // example, the switch fires at t=1000 ms and onClick runs at t=1050 ms; 50 is not
                // more than 200, so showSpaceListPop is skipped.
                dismissTime = System.currentTimeMillis();
                rbHome.setTypeface(Typeface.DEFAULT_BOLD);
                rbCompany.setTypeface(Typeface.DEFAULT);
                // The down arrow appears only when there is more than one home-type space to
                // choose from. Otherwise rbHome shows no drawable.
                if (baseDeviceManager.getHomeSpaceInfos().size() > 1) {
                    hasOtherSpaces = true;
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_white_down);
                    drawable.setBounds(0, 0, SizeUtils.dp2px(14), SizeUtils.dp2px(14));
                    rbHome.setCompoundDrawables(null, null, drawable, null);
                } else {
                    rbHome.setCompoundDrawables(null, null, null, null);
                }
            } else {
                spaceType = "2";
                // A company id is derived only once, and only when the device list has more than
                // one entry. An empty result is normalized to "" so mSpaceID is never null.
                if (TextUtils.isEmpty(mCompanySpaceId) && (listBean != null && listBean.getData() != null && listBean.getData().size() > 1)) {
                    mCompanySpaceId = baseDeviceManager.getFirstSpaceInfoByType(spaceType).getSpaceId();
                    if (StringUtils.isEmpty(mCompanySpaceId)) {
                        mCompanySpaceId = "";
                    }
                }
                mSpaceID = mCompanySpaceId;
                ivAd.setImageResource(R.mipmap.index_company_bg);
                rbHome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                rbHome.setTypeface(Typeface.DEFAULT);
                rbCompany.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                rbCompany.setTypeface(Typeface.DEFAULT_BOLD);
                if (baseDeviceManager.getHomeSpaceInfos().size() > 1) {
                    hasOtherSpaces = true;
                    // While company is selected, the home label keeps a 10 dp arrow instead of the
                    // 14 dp one. This still signals that other home spaces exist.
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_white_down_small);
                    drawable.setBounds(0, 0, SizeUtils.dp2px(10), SizeUtils.dp2px(10));
                    rbHome.setCompoundDrawables(null, null, drawable, null);
                } else {
                    rbHome.setCompoundDrawables(null, null, null, null);
                }
            }
            changeArea();
        });

        // Binding the push service here lets state messages reach subscribeCallback.
        // getTokenSuccess can only subscribe once the service has connected.
        startIflyPushService();
    }

    /**
     * Only records the wanted space type and radio id. The choice takes effect when
     * getHomeDevicesSucc calls rgAreaCheck.check(checkResId), so calling this before the first
     * load is enough.
     */
    public void setCompany(boolean company) {
        isCompany = company;
        if (isCompany) {
            spaceType = "2";
            checkResId = R.id.rb_company;
        } else {
            spaceType = "1";
            checkResId = R.id.rb_home;
        }
    }

    /**
     * The list only offers home-type spaces (see showSpaceListPop). Picking one updates both
     * mSpaceID and mHomeSpaceId and persists the choice, so the next getHomeDevicesSucc restores
     * it. Picking the current space just closes the list.
     */
    private void initSpacePop() {
        spaceListPop = new SpaceListPop(getActivity());
        spaceListPop.setSpaceCheckListener(new SpaceListPop.OnSpaceCheckListener() {
            @Override
            public void check(String spaceId) {
                spaceListPop.dismiss();
                if (TextUtils.equals(mSpaceID, spaceId)) {
                    return;
                }
                mSpaceID = spaceId;
                mHomeSpaceId = spaceId;
                prefBase.lastSelectSpaceId().put(mHomeSpaceId);
                changeArea();
            }
        });
        // A dismissal caused by tapping rbHome is followed by rbHome's onClick. The fresh
        // dismissTime makes that click fail the 200 ms check, so the list does not reopen
        // immediately.
        spaceListPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_white_down);
                drawable.setBounds(0, 0, SizeUtils.dp2px(14), SizeUtils.dp2px(14));
                rbHome.setCompoundDrawables(null, null, drawable, null);
                dismissTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * The bottom banner rlBindDevice appears only when setPopStr supplied a non-empty text other
     * than the add-device-success string. A CLOSE_POP message hides it again after CLOSE_TIME
     * (6000 ms).
     */
    private void initPop() {
        if (StringUtils.isEmpty(mPopStr)) {
            return;
        }
        if (TextUtils.equals(mPopStr, getString(R.string.add_device_success))) {
            return;
        }
        hideOrShowPop(true);
        handler.sendEmptyMessageDelayed(CLOSE_POP, CLOSE_TIME);
    }

    private void initEsdk() {
        connect2ESDK();
    }

    /**
     * 获取当前用户所拥有的所有设备
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means changes made on the room-edit, room-detail or scanner
        // screens show up when the user returns.
        getDevices();
    }

    /**
     * The cache in mWeatherInfos is consulted only while the static flag for the current space
     * type is false, which a successful fetch sets. The flags start true and each error resets
     * them to true. For example, after home space A loads, switching to home space B with no
     * cached entry still falls through to a network request.
     */
    private void getWeatherBySpaceId(String spaceId) {
        boolean newFlag = spaceType.equals("1") ? GET_NEW_H_WEATHER_FLAG : GET_NEW_C_WEATHER_FLAG;
        if (!newFlag) {
            mWeatherInfo = mWeatherInfos.get(spaceId);
            if (mWeatherInfo != null) {
                initWeather(mWeatherInfo);
                return;
            }
        }
        //空间ID为空，优先通过定位获取天气
        if (TextUtils.isEmpty(spaceId)) {
            // An empty id means no space is selected yet, so location is the only source left.
            getWeatherByLocation();
        } else {
            // isWeatherLoad allows only one outstanding weather request. The result callbacks and
            // the location callback are the places that read or clear it.
            if (!isWeatherLoad) {
                isWeatherLoad = true;
                // The requested id is remembered so getWeatherByIdSucc can tell whether the user
                // switched spaces while the request was in flight.
                mWeatherSpaceId = spaceId;
                mAirHomePresenter.getWeatherByID(spaceId);
            }
        }
    }

    int retryCount;
    private void getWeatherByClick() {
        // When location services are off, the user is sent to the settings screen, and
        // onActivityResult resumes the fetch on return.
        if (CommonUtils.isOpenLocation(getActivity())) {
            getWeather();
        } else {
            CommonUtils.toOpenLocation(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从定位服务设置页返回
        if (requestCode == 1315 && getActivity() != null) {
            // Rechecked because the user may come back from settings without enabling location.
            if (CommonUtils.isOpenLocation(getActivity())) {
                getWeather();
            } else {
                showWarnMsg("请打开定位服务，以获取天气");
            }
        }
    }

    /**
     * 通过定位获取天气
     */
    private void getWeatherByLocation() {
        getWeather();
    }

    boolean isInPermissionRequest = false;
    /**
     * The result arrives asynchronously in mLocationListener, which starts the ad-code weather
     * request.
     */
    void getWeather() {
        isInPermissionRequest = true;
        LocationHelper.getInstance().getLocation(this, mLocationListener);
    }

    /**
     * Shows the "tap to locate" placeholder in place of the weather block; initWeather reverses
     * it.
     */
    private void clearWeather() {
        llyEmptyPosition.setVisibility(View.VISIBLE);
        rlWeatherInfo.setVisibility(View.GONE);
    }

    private void initPresenter() {
        mAirHomePresenter = new AirHomePresenter(this);
    }

    //公共设备列表getter
    private void getDevices() {
        mAirHomePresenter.getDevice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevice(RefreshDeviceListEvent event) {
        getDevices();
    }

    private void initViewPager() {
        mHomePageAdapter = new FragmentV4StatePageAdapter<>(getChildFragmentManager());
        mCompanyPageAdapter = new FragmentV4StatePageAdapter<>(getChildFragmentManager());
        vpDeviceRoom.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page is remembered so getHomeDevicesSucc can return to it after a reload
                // rebuilds the adapter, which resets the pager to page 0.
                mCurrentPosition = position;
                refreshAdapter(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvRoomList.setLayoutManager(manager);
        mAirHomeRoomAdapter = new AirHomeRoomAdapter(R.layout.item_room_name);
        rvRoomList.setAdapter(mAirHomeRoomAdapter);
        // Tapping a tab selects the matching page. refreshAdapter is called without scrolling
        // because the tapped tab is already visible. If the page actually changes, onPageSelected
        // then runs refreshAdapter again with scrolling.
        mAirHomeRoomAdapter.setOnItemClickListener((adapter, view, position) -> {
            mCurrentPosition = position;
            refreshAdapter(position, false);
            vpDeviceRoom.setCurrentItem(position);
        });
    }

    /**
     * Exactly one room ends up selected. position must be a valid index into the room adapter
     * data, so the pager page count has to match the tab count. Example: with 3 rooms and page 2
     * selected, rooms 0 and 1 are cleared, room 2 is marked, and the tab list scrolls to index 2.
     */
    private void refreshAdapter(int position, boolean isPageSelected) {
        List<RoomInfo> data = mAirHomeRoomAdapter.getData();
        for (RoomInfo roomInfo : data) {
            roomInfo.setSelected(false);
        }
        data.get(position).setSelected(true);
        mAirHomeRoomAdapter.setNewData(data);
        if (isPageSelected) {
            rvRoomList.scrollToPosition(position);
        }
    }

    @Override
    public void getHomeDevicesSucc(HomeDeviceListBean bean) {
        // Other screens listening for RefreshDeviceListSuccEvent are told the list is fresh before
        // this fragment rebuilds its own view.
        EventBus.getDefault().post(new RefreshDeviceListSuccEvent());



        CommonUtils.subscribeDevice();

        // Starts the smart-speaker token request. The answer comes back in getTokenSuccess, which
        // subscribes to speaker state and refreshes online status.
        SmartSpeakerPresenter.getInstance().getToken(AirHomeFragment.this);

        // The space list must be stored first, because every baseDeviceManager lookup below reads
        // it.
        baseDeviceManager.setSpaceList(bean);

        mHomeSpaceId = prefBase.lastSelectSpaceId().get();
        //如果存储的ID对应的空间不存在,则默认展示第一个空间
        if (!baseDeviceManager.isSpaceIdExist(mHomeSpaceId)) {
            mHomeSpaceId = baseDeviceManager.getFirstSpaceInfoByType("1").getSpaceId();
            prefBase.lastSelectSpaceId().put(mHomeSpaceId);
        }
        // When checkResId differs from the current radio, the checked-change listener runs and
        // sets mSpaceID. For the company tab, mSpaceID is whatever that listener set.
        rgAreaCheck.check(checkResId);
        if (checkResId == R.id.rb_home) {
            mSpaceID = mHomeSpaceId;
        }
        // Rebuilds tabs, pages and weather for mSpaceID. createRoomFragments inside it resets the
        // pager to its first page.
        changeArea();

        //根据缓存替换RadioButton的文字，并切换标题

        String homeString = baseDeviceManager.getSpaceInfoById(mHomeSpaceId).getSpaceName();
        // The company label always shows the first type "2" space. Only home spaces can be
        // switched from the dropdown.
        String companyString = baseDeviceManager.getFirstSpaceInfoByType("2").getSpaceName();
        rbHome.setText(homeString);
        rbCompany.setText(companyString);

        // -1 means no page has been chosen yet, so the pager is left on the first page.
        if (mCurrentPosition != -1)
            vpDeviceRoom.setCurrentItem(mCurrentPosition);

        //判断是否有其他空间
        if (baseDeviceManager.getHomeSpaceInfos().size() > 1) {
            // Unlike the radio listener, this path also resets the flag to false. With a single
            // home space, onClick then never opens the list.
            hasOtherSpaces = true;
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_white_down);
            drawable.setBounds(0, 0, SizeUtils.dp2px(14), SizeUtils.dp2px(14));
            rbHome.setCompoundDrawables(null, null, drawable, null);
        } else {
            hasOtherSpaces = false;
            rbHome.setCompoundDrawables(null, null, null, null);
        }

        // getTempValue is issued once for each HUM_ITURE or NB_CHINA_MOBILE device in the current
        // space, so two such devices trigger two requests. Each reply goes through
        // getTempValueSucc.
        List<RoomDevice> allRoomDevice = baseDeviceManager.getAllRoomDevice(mSpaceID);
        // 查询温度
        for (int i = 0; i < allRoomDevice.size(); i++) {
            RoomDevice device = allRoomDevice.get(i);
            if (TextUtils.equals(ModeUtils.EnumDataSource.HUM_ITURE.name(), device.getDataSource()) || TextUtils.equals(ModeUtils.EnumDataSource.NB_CHINA_MOBILE.name(), device.getDataSource())) {
                mAirHomePresenter.getTempValue();
            }
            if ("wifi地空2".equals(device.getDeviceAlias())) {
                Log.e("==BaseFragment==", "DeviceInfo:" + device.getE27RunMode());
                Log.e("==BaseFragment==", "DeviceInfo data:" + device.getDataSource());
            }
        }
    }

    SceneTipPop sceneTipPop;
    CardMoveTipPop cardMoveTipPop;
    /**
     * One PopUtils instance, created lazily, is shared by the card tip, scene tip and both
     * anti-freeze popups.
     */
    PopUtils popUtils;

    /**
     * Everything here is keyed on mSpaceID, so callers must set it first. The rbHome label follows
     * the space name only for type "1" spaces, leaving the company label as getHomeDevicesSucc set
     * it.
     */
    private void changeArea() {
        spaceInfo = baseDeviceManager.getSpaceInfoById(mSpaceID);
        if (TextUtils.equals("1", spaceInfo.getSpaceType())) {
            rbHome.setText(spaceInfo.getSpaceName());
        }


        List<RoomInfo> rooms = baseDeviceManager.getRoomBySpaceId(mSpaceID, false);
        // With no rooms, the pager is hidden and the empty view with the add-device button is
        // shown. Otherwise the tabs are refilled from getAllRoomBySpaceId before
        // createRoomFragments runs, because initFragments selects tab 0 from that data.
        if (rooms == null || rooms.size() == 0) {
            vpDeviceRoom.setVisibility(View.GONE);
            llyEmpty.setVisibility(View.VISIBLE);
            btnDeviceExe.setVisibility(View.VISIBLE);
        } else {
            vpDeviceRoom.setVisibility(View.VISIBLE);
            llyEmpty.setVisibility(View.GONE);
            // 房间数据加载轮播图
            mAirHomeRoomAdapter.setNewData(baseDeviceManager.getAllRoomBySpaceId(mSpaceID));
        }
        createRoomFragments();
        getWeatherBySpaceId(mSpaceID);

        // The card-move tip is only useful when there is more than one device card in the space.
        // It keeps appearing on area changes until the user clicks it. Any exception from showing
        // it is caught, so the area switch still completes.
        if (baseDeviceManager.getAllRoomDevice(mSpaceID).size() > 1) {
            if (!prefBase.seenCardMoveTip().getOr(false)) {
                try {
                    showCardMoveTipPop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isCurrentFragmentHidden = hidden;
    }

    /**
     * delay = 0 still posts the call to the UI thread queue, so a caller on another thread is
     * safe. The seen flag is only written when the tip is clicked.
     */
    @UiThread(delay = 0)
    public void showCardMoveTipPop() {
        if (isCurrentFragmentHidden) {
            return;
        }
        if (cardMoveTipPop == null){
            cardMoveTipPop = new CardMoveTipPop(getActivity());
            cardMoveTipPop.setFocusable(false);
            cardMoveTipPop.setOutsideTouchable(false);
            cardMoveTipPop.setOnClickListener(new CardMoveTipPop.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefBase.seenCardMoveTip().put(true);
                }
            });
        }
        if (popUtils == null) {
            popUtils = new PopUtils(getActivity());
        }
        popUtils.add(cardMoveTipPop, PopUtils.Location.CENTER);
    }

    /**
     * Clicking the tip sets both prefBase.seenSceneTip and the SPUtils "is_first" key. onStart
     * reads that key, so the tip stops appearing after the first click.
     */
    @UiThread(delay = 600)
    public void showSceneTipPop(){
        if (sceneTipPop == null){
            sceneTipPop = new SceneTipPop(getActivity());
            sceneTipPop.setFocusable(false);
            sceneTipPop.setOutsideTouchable(false);
            sceneTipPop.setOnClickListener(new SceneTipPop.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefBase.seenSceneTip().put(true);
                    SPUtils.getInstance().put("is_first", true);
                }
            });
        }
        if (popUtils == null) {
            popUtils = new PopUtils(getActivity());
        }
        popUtils.add(sceneTipPop, PopUtils.Location.CENTER);
    }

    /**
     * Rooms come from getAllRoomBySpaceId, which is the same source changeArea puts into the tab
     * adapter, so page i matches tab i. Calling setAdapter again resets the pager to page 0.
     */
    private void createRoomFragments() {
        List<RoomInfo> rooms = baseDeviceManager.getAllRoomBySpaceId(mSpaceID);
        if (spaceType.equals("1")) {
            initFragments(rooms, mHomeFragments);
            mHomePageAdapter.setFragmentList(mHomeFragments);
            vpDeviceRoom.setAdapter(mHomePageAdapter);
        } else {
            initFragments(rooms, mCompanyFragments);
            mCompanyPageAdapter.setFragmentList(mCompanyFragments);
            vpDeviceRoom.setAdapter(mCompanyPageAdapter);
        }
    }

    /**
     * Returns without touching datas when there are no rooms or no tabs, so the hidden pager keeps
     * its previous pages. Otherwise tab 0 is marked selected to match page 0, and one
     * DeviceListFragment is built per room with its room id and the current space id.
     */
    private void initFragments(List<RoomInfo> rooms, List<DeviceListFragment> datas) {
        if (rooms == null || rooms.size() <= 0) {
            return;
        }
        for (RoomInfo roomInfo : mAirHomeRoomAdapter.getData()) {
            roomInfo.setSelected(false);
        }
        if (mAirHomeRoomAdapter.getData().size() <= 0) {
            return;
        }
        //5、设置第0个房间是选中的
        mAirHomeRoomAdapter.getData().get(0).setSelected(true);
        mAirHomeRoomAdapter.notifyDataSetChanged();

        //6、轮播图  初始化DeviceListFragment的方法
        datas.clear();
        for (RoomInfo room : rooms) {
            datas.add(DeviceListFragment_.builder().roomId(room.getRoomId()).spaceId(mSpaceID).build());
        }
    }

    private List<RoomDevice> getRoomDevice(String roomName) {
        return baseDeviceManager.getRoomDeviceList(mSpaceID, roomName);
    }

    @Override
    public void getHomeDevicesError(String error) {
        showWarnMsg(error);
    }

    @Override
    public void getWeatherByCodeSucc(WeatherResultBean bean) {
        // Clearing the flag first lets the next getWeatherBySpaceId call start a new request.
        if (isWeatherLoad) {
            isWeatherLoad = false;
        }
        mWeatherInfo = bean.getData();
        if (mWeatherInfo == null) {
            mWeatherInfo = mWeatherInfos.get(mSpaceID);
            if (mWeatherInfo == null) {
                clearWeather();
            } else {
                initWeather(mWeatherInfo);
            }
        } else {
            if (spaceType.equals("1")) {
                GET_NEW_H_WEATHER_FLAG = false;
            } else {
                GET_NEW_C_WEATHER_FLAG = false;
            }
            mWeatherInfos.put(mSpaceID, mWeatherInfo);
            initWeather(mWeatherInfo);
        }
    }


    @Override
    public void getWeatherByIdSucc(WeatherResultBean bean) {
        if (isWeatherLoad) {
            isWeatherLoad = false;
        }
        if (!TextUtils.equals(mWeatherSpaceId, mSpaceID)) {
            getWeatherBySpaceId(mSpaceID);
            return;
        }
        mWeatherInfo = bean.getData();
        // With no data and nothing cached, location is tried automatically only when location
        // services are on and location permission was not refused. Otherwise the placeholder is
        // shown, and a toast prompts a tap when services are off.
        if (mWeatherInfo == null) {
            mWeatherInfo = mWeatherInfos.get(mSpaceID);
            if (mWeatherInfo == null) {
                if (CommonUtils.isOpenLocation(getActivity())) {
                    if (!isRefuseLocation) {
                        getWeather();
                    } else {
                        clearWeather();
                    }
                } else {
                    clearWeather();
                    ToastUtils.showLong("请点击获取定位，以打开定位服务");
                }
            } else {
                initWeather(mWeatherInfo);
            }
        } else {
            if (spaceType.equals("1")) {
                GET_NEW_H_WEATHER_FLAG = false;
            } else {
                GET_NEW_C_WEATHER_FLAG = false;
            }
            mWeatherInfos.put(mSpaceID, mWeatherInfo);
            initWeather(mWeatherInfo);
        }
    }

    /**
     * A request starts only for a non-empty ad code when no other weather request is pending. In
     * any other case, the displayed weather simply stays as it is.
     */
    LocationHelper.LocationListener mLocationListener = new LocationHelper.LocationListener() {
        @Override
        public void location(LocationInfo locationInfo) {
            if (!TextUtils.isEmpty(locationInfo.getAdCode()) && !isWeatherLoad) {
                isWeatherLoad = true;
                mAirHomePresenter.getWeatherByCode(locationInfo.getAdCode());
            }
            isInPermissionRequest = true;
        }

        @Override
        public void permissionDenied() {
            // Once set, getWeatherByIdSucc stops retrying location by itself. Only a tap on
            // tv_click_position clears it.
            isRefuseLocation = true;
            showError("定位失败");
            clearWeather();
            isInPermissionRequest = true;
        }
    };


    /**
     * Switches from the placeholder to the weather block. The percent sign is appended after the
     * keeper_humidity format is applied, so the format string itself carries no percent.
     */
    private void initWeather(WeatherInfo weather) {
        rlWeatherInfo.setVisibility(View.VISIBLE);
        llyEmptyPosition.setVisibility(View.GONE);
        tvTep.setText(weather.getTemperature());
        tvWeather.setText(weather.getWeatherPhenomena());
        tvLocation.setText(weather.getAreaName());
        String speed = weather.getWindDirection() + " " + weather.getWindPower();
        tvWindSpeed.setText(speed);
        tvHumidity.setText(String.format(getString(R.string.keeper_humidity), weather.getHumidity()) + "%");
    }

    @Override
    public void getWeatherByCodeError(String error) {
        // Resetting the type flag to true makes the next call bypass the cache and fetch again,
        // rather than showing an entry cached before the failure.
        isWeatherLoad = false;
        if (spaceType.equals("1")) {
            GET_NEW_H_WEATHER_FLAG = true;
        } else {
            GET_NEW_C_WEATHER_FLAG = true;
        }
        showWarnMsg(error);
    }

    @Override
    public void getWeatherByIdError(String error) {
        isWeatherLoad = false;
        if (spaceType.equals("1")) {
            GET_NEW_H_WEATHER_FLAG = true;
        } else {
            GET_NEW_C_WEATHER_FLAG = true;
        }
        showWarnMsg(error);
    }

    /**
     * The reminder dialog appears only when the reply code differs from the one stored under
     * "is_same_code", or when nothing is stored yet. Example: stored "A" and reply "A" shows
     * nothing; reply "B" shows the dialog, and showDialog stores "B".
     */
    @Override
    public void getTempValueSucc(DataResultHomeBean.DataBean dataBean) {
        String isSame = SPUtils.getInstance().getString("is_same_code");
        Log.e("==BaseFragment==", "DataResultBean code:" + isSame);
        Log.e("==BaseFragment==", "data" + dataBean.getCode());
        if (!StringUtils.isEmpty(isSame)) {
            if (!isSame.equals(dataBean.getCode())) {
                showDialog(dataBean);
            }
        } else {
            SPUtils.getInstance().put("is_same_code", dataBean.getCode());
            showDialog(dataBean);
        }

    }

    public void showDialog(DataResultHomeBean.DataBean dataBean) {
        DialogUtils.Builder builder = new DialogUtils.Builder(getContext());
        builder.setMessage("设备提醒").setDescOnebtn(dataBean.getInfo(), Gravity.LEFT)
                .setConfirmButton("知道了", null)
                .createDialogWithOneBtn().show();
        // Storing the code after showing means the same reminder is not shown again on later
        // replies.
        SPUtils.getInstance().put("is_same_code", dataBean.getCode());
    }

    // 防冻结弹窗是否需要展示
    @Override
    public void onStart() {
        super.onStart();
        // Both anti-freeze checks run on every start. The answers arrive in showAntiFreezeTipToday
        // and showAntiFreezeTipTomorrow.
        mAirHomePresenter.getAntiFreezeTipToday();
        mAirHomePresenter.getAntiFreezeTipTomorrow();
        boolean isShow = false;
        if (SPUtils.getInstance() == null) {
            SPUtils.getInstance().put("is_first", false);
        } else {
            isShow = SPUtils.getInstance().getBoolean("is_first");
            Log.e("==BaseFragment==", "isShow:" + isShow);
        }
        // SPUtils getBoolean returns false for a missing key, so the scene tip shows until its
        // click stores "is_first" as true.
        if (!isShow) {
            showSceneTipPop();
        }
    }

    @Override
    public void showAntiFreezeTipToday(boolean isNeedShow) {
        if (isNeedShow) {
            showFreezeTodayPopNew();
        }
    }

    @Override
    public void showAntiFreezeTipTomorrow(boolean isNeedShow) {
        if (isNeedShow) {
            showFreezeTomorrowPopNew();
        }
    }

    FreezeTodayPop freezeTodayPop;
    FreezeTomorrowPop freezeTomorrowPop;

    private void showFreezeTodayPopNew() {
        // The popup is built once and reused. Acknowledging it reports to the presenter so the
        // server-side tip state is updated.
        if (freezeTodayPop == null) {
            freezeTodayPop = new FreezeTodayPop(getActivity());
            freezeTodayPop.setOnBtnClickListener(new FreezeTodayPop.OnBtnClickListener() {
                @Override
                public void onOk() {
                    mAirHomePresenter.updateAntiFreezeTipTodayUserAlreadyKnow();
                }
            });
        }
        if (popUtils == null) {
            popUtils = new PopUtils(getActivity());
        }
        popUtils.add(freezeTodayPop, PopUtils.Location.CENTER);
    }

    private void showFreezeTomorrowPopNew() {
        if (freezeTomorrowPop == null) {
            freezeTomorrowPop = new FreezeTomorrowPop(getActivity());
            freezeTomorrowPop.setOnBtnClickListener(new FreezeTomorrowPop.OnBtnClickListener() {
                @Override
                public void onOk() {
                    mAirHomePresenter.updateAntiFreezeTipTomorrowUserAlreadyKnow();
                }

                @Override
                public void onNoMore() {
                    mAirHomePresenter.updateAntiFreezeTipTomorrowNoMessageDeadline();
                }
            });
        }
        if (popUtils == null) {
            popUtils = new PopUtils(getActivity());
        }
        popUtils.add(freezeTomorrowPop, PopUtils.Location.CENTER);
    }

    //已废弃
    private void showFreezeTodayPop() {
        if (freezeTodayPop == null) {
            freezeTodayPop = new FreezeTodayPop(getActivity());
            freezeTodayPop.setOnBtnClickListener(new FreezeTodayPop.OnBtnClickListener() {
                @Override
                public void onOk() {
                    mAirHomePresenter.updateAntiFreezeTipTodayUserAlreadyKnow();
                }
            });
        }
        if (freezeTodayPop.isShowing()) {
            return;
        }
        mPopHelper.initPopupWindow(getActivity(), PopUtil.Location.CENTER, freezeTodayPop, false);
        mPopHelper.showPop();
    }

    //已废弃
    private void showFreezeTomorrowPop() {
        if (freezeTomorrowPop == null) {
            freezeTomorrowPop = new FreezeTomorrowPop(getActivity());
            freezeTomorrowPop.setOnBtnClickListener(new FreezeTomorrowPop.OnBtnClickListener() {
                @Override
                public void onOk() {
                    mAirHomePresenter.updateAntiFreezeTipTomorrowUserAlreadyKnow();
                }

                @Override
                public void onNoMore() {
                    mAirHomePresenter.updateAntiFreezeTipTomorrowNoMessageDeadline();
                }
            });
        }
        if (freezeTomorrowPop.isShowing()) {
            return;
        }
        mPopHelper.initPopupWindow(getActivity(), PopUtil.Location.CENTER, freezeTomorrowPop, false);
        mPopHelper.showPop();
    }

    //防冻结END

    @Click(R.id.iv_add_device)
    void onClickDeviceAdd() {
        // The camera permission is requested before opening the QR scanner. A refusal only shows a
        // warning.
        mRxPermissions.request(CaptureActivity.cameraPermissions).subscribe(granted -> {
            if (granted) {
                CaptureActivity_.intent(this).start();
            } else {
                showWarnMsg(R.string.string_permission_deny_msg);
            }
        });
    }

    /**
     * 启动空间和房间管理界面
     */
    @Click(R.id.iv_edit_room)
    void roomManager() {
        // Management opens only when more than one space exists. A space the user is master of
        // opens the editor. Any other space opens the detail screen with its relation id and flag.
        if (baseDeviceManager.getSpaceList().size() > 1) {
            if (spaceInfo != null) {
                if (spaceInfo.isMaster()) {
                    RoomEditActivity_.intent(this).spaceId(mSpaceID).start();
                } else {
                    RoomDetailActivity_.intent(this).spaceId(spaceInfo.getSpaceId()).id(spaceInfo.getSpaceRelationId()).
                            flag(spaceInfo.getFlag()).start();
                }
            }
        }
    }

    /**
     * 启动添加设备界面
     */
    @Click(R.id.btn_device_exe)
    void addDeviceClick() {
        // Same scanner flow as the header add icon, reached from the empty-room view.
        mRxPermissions.request(CaptureActivity.cameraPermissions).subscribe(granted -> {
            if (granted) {
                CaptureActivity_.intent(this).start();
            } else {
                showWarnMsg(R.string.string_permission_deny_msg);
            }
        });
    }

    @Click(R.id.tv_click_position)
    void onClickPosition() {
        FragmentActivity activity1 = getActivity();
        // An explicit tap clears the earlier refusal, so location can be tried again.
        isRefuseLocation = false;
        if (activity1 != null) {
            getWeatherByClick();
        } else {
            showWarnMsg("正在初始化，请稍后重试...");
        }
    }

    @Click(R.id.btn_go_location)
    void viewLocationPage() {
        // The banner slides away before the location scene screen opens.
        hideOrShowPop(false);
        SceneLoactionActivity_.intent(this).start();
    }

    @Click(R.id.iv_close)
    void closePop() {
        hideOrShowPop(false);
    }

    /**
     * The device id is persisted, so only the first launch asks for READ_PHONE_STATE. If that is
     * refused, a random UUID is used, and later launches reuse whichever id was stored.
     */
    @SuppressLint("MissingPermission")
    void connect2ESDK() {
        //连接ESDK
        String deviceuuid = prefBase.deviceUniqueId().getOr("");
        if (!TextUtils.isEmpty(deviceuuid)) {
            connect2ESDK(deviceuuid);
        } else {
            mRxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(granted -> {
                String deviceId = "";
                if (granted) {
                    deviceId = PhoneUtils.getDeviceId();
                } else {
                    deviceId = UUID.randomUUID().toString();
                }
                prefBase.deviceUniqueId().put(deviceId);
                connect2ESDK(deviceId);
            });
        }
    }

    /**
     * CLOSE_POP starts the banner's slide-down. CLOSE_POP_ANIM hides the banner once that
     * animation has had time to finish. Returning false lets normal message handling continue.
     */
    private Handler handler = new Handler(msg -> {
        if (msg.what == CLOSE_POP) {
            hideOrShowPop(false);
        } else if (msg.what == CLOSE_POP_ANIM) {
            rlBindDevice.setVisibility(View.GONE);
        }
        return false;
    });

    /**
     * Hiding animates first and only sets GONE after CLOSE_TIME_ANIM (400 ms) through the handler,
     * so the view stays visible while it slides. Showing sets VISIBLE before animating up, or the
     * slide would not be seen.
     */
    private void hideOrShowPop(boolean flag) {
        if (!flag) {
            Animator translationDownAnimtor = AnimatorInflater.loadAnimator(getActivity(), R.animator.translation_buttom_down_80);
            translationDownAnimtor.setTarget(rlBindDevice);
            translationDownAnimtor.start();
            handler.sendEmptyMessageDelayed(CLOSE_POP_ANIM, CLOSE_TIME_ANIM);
        } else {
            rlBindDevice.setVisibility(View.VISIBLE);
            Animator translationDownAnimtor = AnimatorInflater.loadAnimator(getActivity(), R.animator.translation_buttom_up_80);
            translationDownAnimtor.setTarget(rlBindDevice);
            translationDownAnimtor.start();
        }
    }

    @Background
    void connect2ESDK(String deviceId) {
        //正式环境
        String appId = "YOUR_ESDK_APP_ID", key = "YOUR_ESDK_APP_KEY";

        try {
            // The client id is the device id followed by the current millisecond time, so each
            // connection attempt uses a distinct id.
            String timeStamp = System.currentTimeMillis() + "";
            ESDKManager.getInstance().initSDKWithAppId(appId, key, getEsdkPlatformType())
                    .setCallBack(mobileDeviceId -> {
                //配平完成，返回了移动设备的通信ID
                Logger.e("mobileDeviceId:" + mobileDeviceId);
                // Once the platform returns the mobile device id, device subscriptions are
                // requested again. This also happens after every device list load.
                CommonUtils.subscribeDevice();
            }).setMqttListener(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {

                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                }
            }).setConnectListener(new ESDKManager.ConnectWithSuccess() {
                @Override
                public void success() {
                    Logger.e("connect success");
                }

                @Override
                public void failure(ESDKManager.ConnectError e) {
                    Logger.e("connect failure=>" + e.toString());
                    doConnFail(e);
                }
            }).start(getActivity().getApplicationContext(), deviceId + timeStamp);
        } catch (Exception e) {
            Logg.e("connect2ESDK报错", e);
            e.printStackTrace();
        }
    }

    private ESDKConnectPlatformType getEsdkPlatformType() {
        // Non-test builds always connect to PRODUCT.
        if (!Constant.isTestEnv) return ESDKConnectPlatformType.PRODUCT;

        ESDKConnectPlatformType esdkConnectPlatformType = ESDKConnectPlatformType.DEVELOP;
        switch (1) {
            case 0:
                esdkConnectPlatformType = ESDKConnectPlatformType.DEVELOP;
                break;
            case 1:
                esdkConnectPlatformType = ESDKConnectPlatformType.PRODUCT;
                break;
            case 2:
                esdkConnectPlatformType = ESDKConnectPlatformType.VERIFY;
                break;
        }
        return esdkConnectPlatformType;
    }

    @UiThread
    void doConnFail(ESDKManager.ConnectError e) {
        StringBuilder builder = new StringBuilder();
        // The prefix depends on the error type, and the platform error code is appended after it.
        // The dialog cannot be cancelled. Confirming clears stored preferences and restarts at
        // login with a fresh task.
        if (ESDKManager.ErrType.ERR_AUTH.equals(e.getType())) {
            builder.append("获取上云平台授权失败，错误信息：");
        } else if (ESDKManager.ErrType.ERR_CONN.equals(e.getType())) {
            builder.append("获取上云平台授权失败，错误码：");
        } else {
            builder.append("订阅设备数据失败，错误信息：");
        }
        builder.append(e.getErrCode()).append("。请检查网络设置，重启当前APP");

        //弹个确认框
        Dialog dialog = new DialogUtils.Builder(getActivity())
                .setMessage(builder.toString())
                .setConfirmButton("知道了", v -> {
                    prefBase.clear();
                    LoginActivity_.intent(getActivity()).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                })
                .createDialogWithOneBtn();
        dialog.setCancelable(false);
        dialog.show();
    }

    private static String tag = "==AirHomeFragment==";

    @Override
    public void onDestroy() {
        // Removing pending handler messages stops a delayed CLOSE_POP from animating views after
        // destruction. The push callback is detached, and the service is unbound only if the bind
        // succeeded.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (pushService != null) {
            pushService.removeSubscribeCallback(subscribeCallback);
        }
        if (isPushServiceBound && getActivity() != null) {
            getActivity().unbindService(serviceConnection);
            isPushServiceBound = false;
        }
        Log.e("==airhomefragment==", "onDestroy");
        TextUtils.isEmpty(mMobileDeviceId);
    }

    private boolean hasLocationPermission() {
        return mRxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && mRxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private WeatherInfo mWeatherInfo;

    /**
     * Static, so shared by every instance for the life of the process. true means the next weather
     * request for that space type skips the cache.
     */
    public static boolean GET_NEW_C_WEATHER_FLAG = true;
    public static boolean GET_NEW_H_WEATHER_FLAG = true;

    /**
     * CLOSE_TIME is how long the banner stays up. CLOSE_TIME_ANIM covers the slide-down before it
     * is hidden. The two message codes are what the handler dispatches on.
     */
    public static final long CLOSE_TIME = 6 * 1000;
    public static final long CLOSE_TIME_ANIM = 400;
    public static final int CLOSE_POP_ANIM = 0xEE;
    public static final int CLOSE_POP = 0xFF;

    @Override
    public void registEventBus() {
        //空实现
    }

    @Override
    public void unRegistEventBus() {
        //空实现
    }

    private SpaceInfo spaceInfo;
    private boolean isCompany = false;

    private List<DeviceListFragment> mHomeFragments = new ArrayList<>();
    private List<DeviceListFragment> mCompanyFragments = new ArrayList<>();
    /**
     * "1" selects home-type spaces and "2" company-type ones. It chooses the weather flag and the
     * fragment list used by createRoomFragments.
     */
    private String spaceType = "1";
    private String mSpaceID = "";
    private String mHomeSpaceId = "";
    private String mCompanySpaceId = "";
    /**
     * Set through setPopStr and read once by initPop, so it has to be supplied before views are
     * bound.
     */
    private String mPopStr = "";
    private boolean isRefuseLocation = false;

    SpaceListPop spaceListPop;

    public void setPopStr(String mPopStr) {
        this.mPopStr = mPopStr;
    }

    boolean firstSubFlag = true;
    String mMobileDeviceId;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rb_home) {
            if (hasOtherSpaces
                    && System.currentTimeMillis() - dismissTime > 200) {
                showSpaceListPop();
            }
        }
    }

    /**
     * true while a weather request by id or by ad code is pending. Success, error and the location
     * callback decide when it is cleared or set.
     */
    boolean isWeatherLoad = false;
    private String mWeatherSpaceId;
    /**
     * The radio that getHomeDevicesSucc checks after each load. It is updated by setCompany and by
     * every radio change.
     */
    int checkResId = R.id.rb_home;

    /**
     * Only home-type spaces are offered, with the current id marked. The arrow flips up until the
     * dismiss listener turns it back down.
     */
    private void showSpaceListPop() {
        spaceListPop.setSpaceInfoList(baseDeviceManager.getHomeSpaceInfos(), null, mSpaceID);
        spaceListPop.showAsDropDown(rbHome);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_white_up);
        drawable.setBounds(0, 0, SizeUtils.dp2px(14), SizeUtils.dp2px(14));
        rbHome.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * -1 until a page or tab is chosen. A stored value is re-applied after each device reload.
     */
    private int mCurrentPosition = -1;
    //保存已经获取过天气的信息
    Map<String, WeatherInfo> mWeatherInfos = new HashMap<>();
    private boolean hasOtherSpaces = false;

    @Subscribe
    public void reLoadData(MemberAgreeEvent event) {
        getDevices();
    }

    long dismissTime = 0;
    /**
     * Set when the bound service connects and cleared when it disconnects. getTokenSuccess skips
     * the user-state subscription while it is null.
     */
    private PushServiceDemo pushService = null;
    private boolean isPushServiceBound = false;

    //subscribeMessage发送之后返回的数据
    private OsPushService.SubscribeCallback subscribeCallback = new OsPushService.SubscribeCallback() {
        @Override
        public void onDeviceMediaStateSubscribed(@NotNull String userId) {
            super.onDeviceMediaStateSubscribed(userId);
        }

        @Override
        public void onDeviceMediaStateUnsubscribed(@NotNull String userId) {
            super.onDeviceMediaStateUnsubscribed(userId);
        }

        @Override
        public void onDeviceStateMessage(@NotNull String userId, @NotNull String message) {
            super.onDeviceStateMessage(userId, message);
            Logger.i(tag + "onDeviceStateMessage:userId=" + userId + ",message=" + message);
            SmartBoxDeviceStateMessage msg = GsonUtils.fromJson(message, SmartBoxDeviceStateMessage.class);
            final SmartBoxDeviceStateMessage msgFinal = msg;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //通途：设备上下线通知/更新界面显示内容
                    String deviceId = msgFinal.getData().getDevice_id();
                    // Ids without a dot are ignored. Otherwise the part after the first dot is the
                    // local device id; for example, "a.123.b" splits to "123". A state of "online"
                    // maps to "ON", and anything else maps to "OFF".
                    if (TextUtils.isEmpty(deviceId) || !deviceId.contains(".")) {
                        return;
                    }
                    deviceId = deviceId.split("\\.")[1];
                    String status = TextUtils.equals(msgFinal.getData().getState(), "online") ? "ON" : "OFF";
                    updateSmartBoxDevice(deviceId, status);
                }
            });

        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only this service's binder is accepted. The callback is attached before the field is
            // set, so pushService is never non-null without the callback in place.
            if (service instanceof PushServiceDemo.ServiceBinder) {
                Logger.i(tag + ":service Connected=");
                PushServiceDemo pushServiceFinal = ((PushServiceDemo.ServiceBinder) service).getService();
                pushServiceFinal.addSubscribeCallback(subscribeCallback);    // 添加订阅回调
                pushService = pushServiceFinal;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (pushService != null) {
                Logger.i(tag + ":service Disconnected=");
                pushService.removeSubscribeCallback(subscribeCallback);
            }
            pushService = null;
        }
    };

    /**
     * Binding with BIND_AUTO_CREATE gives access to the service object. Starting it as well keeps
     * it running past the unbind in onDestroy. The bindService result decides whether onDestroy
     * unbinds.
     */
    private void startIflyPushService() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), PushServiceDemo.class);
            isPushServiceBound = getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            getActivity().startService(intent);
        }
    }

    @Override
    public void getTokenSuccess(ResultStringBean bean) {
        if (bean.getData() != null) {
            try {
                String token = bean.getData();
                int result = IFlyHome.INSTANCE.setCustomToken(token);
                Logger.i(tag + "onResponse===>Succ:token:" + GsonUtils.toJson(bean));
                Logger.i(tag + "onResponse===>result=" + result);
                IFlyHome.INSTANCE.getUserInfo(new ResponseCallback() {
                    @Override
                    public void onResponse(@NotNull Response<String> response) {
                        Logger.i(tag + "getUserInfo===>" + GsonUtils.toJson(response.body()));

                        SmartBoxUserInfo user = GsonUtils.fromJson(response.body(), SmartBoxUserInfo.class);
                        if (pushService == null || user == null) {
                            return;
                        }
                        int res = pushService.subscribeUserDeviceState(user.getUser_id());
                        Logger.i(tag + "订阅 %s 的设备在离线状态，result=%d", user.getUser_id(), res);
                    }

                    @Override
                    public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                        Logger.i(tag + "getUserInfo:onFailure");
                    }
                });
                IFlyHome.INSTANCE.getUserDevices(new ResponseCallback() {
                    @Override
                    public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                        Logger.i("onResponse===>fail:" + GsonUtils.toJson(t));
                    }

                    @Override
                    public void onResponse(@NotNull Response<String> response) {
                        Logger.i(tag + "onResponse===>Succ:" + response.body());
                        if (response.body() == null) {
                            return;
                        }
                        SmartBoxListInfo listInfo = GsonUtils.fromJson(response.body(), SmartBoxListInfo.class);
                        List<SmartBoxInfo> boxList = listInfo.getUser_devices();
                        List<RoomDevice> smartSpeakers = baseDeviceManager.getDevicesByType(ModeUtils.EnumDeviceType.SMARTSPEAKERS.name());
                        // Every local speaker is marked OFF first, so speakers missing from the
                        // reply show as offline.
                        for (RoomDevice temp : smartSpeakers) {
                            temp.setOnLineStatus("OFF");
                        }
                        // The method returns without posting an event only when the reply lists no
                        // boxes and there are no local speakers. Otherwise a change event is
                        // always posted.
                        if (boxList == null || boxList.size() <= 0) {
                            if (smartSpeakers.isEmpty()) {
                                return;
                            }
                        }
                        if (boxList != null) {
                            for (SmartBoxInfo smartBox : boxList) {
                                // The part after the first dot of the box id is matched against
                                // local device ids. Boxes without a dot, or with no local match,
                                // are skipped.
                                String[] splitArray = smartBox.getDevice_id().split("\\.");
                                if (splitArray.length <= 1) {
                                    continue;
                                }
                                RoomDevice device = baseDeviceManager.getDeviceById(splitArray[1]);
                                if (device == null) {
                                    continue;
                                }
                                device.setOnLineStatus(smartBox.getStatus().equals("online") ? "ON" : "OFF");
                                device.setSwitchStatus("ON");
                            }
                        }

                        RefreshDeviceListSuccEvent event = new RefreshDeviceListSuccEvent();
                        event.setChange(true);
                        EventBus.getDefault().post(event);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Matches local smart speakers by device id and sets their status. A change event is posted
     * even when no speaker matched.
     */
    private void updateSmartBoxDevice(String key, String onLineStatus) {
        List<RoomDevice> smartSpeakers = baseDeviceManager.getDevicesByType(ModeUtils.EnumDeviceType.SMARTSPEAKERS.name());
        for (RoomDevice temp : smartSpeakers) {
            if (TextUtils.equals(temp.getDeviceId(), key)) {
                temp.setOnLineStatus(onLineStatus);
            }
        }

        RefreshDeviceListSuccEvent event = new RefreshDeviceListSuccEvent();
        event.setChange(true);
        EventBus.getDefault().post(event);
    }

    @Override
    public void getTokenFail(String code, String message) {

    }

    @Override
    public void bingSuccess(HaierBaseResultBean bean) {

    }

    @Override
    public void bingFail(String code, String message) {

    }

}
