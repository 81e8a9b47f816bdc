/*
 * Map screen for picking a location. Each time the camera settles, the point under the map's
 * center is reverse-geocoded and its address shown, and the confirm button turns that address into
 * a LocationInfo. Depending on clickType, the info is either returned with RESULT_OK or handed to
 * the presenter for roomId, and sendLocationSuccess then finishes the screen. The search field
 * opens InputTipsActivity_ for a result, and a picked tip animates the camera to its point, which
 * in turn triggers geocoding. The activity forwards its lifecycle calls to MapView, and each
 * resume sets up permission and the location dot until a tip has been picked.
 */
package com.zalbelix.biz.airkeeper.module.map;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.blankj.utilcode.util.GsonUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.pojo.LocationInfo;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import logger.Logger;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public class LocationMapActivity extends BaseActivity implements LocationSource,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, LocationMapContract.IView {

    /**
     * Extra key under which the LocationInfo is returned when clickType is CLICK_TO_FINISH.
     */
    public static final String LOCATION_INFO = "location";
    public static final int CLICK_TO_FINISH = 0x11;
    /**
     * clickType value that sends the chosen location to the presenter for roomId instead of
     * returning it.
     */
    public static int CLICK_TO_SEND_ROOM = 0x12;

    /**
     * Request code for the search screen, matched in onActivityResult.
     */
    public static final int NUM_OPEN_SEARCH_PAGE = 0x10;

    @ViewById(R.id.tv_detail_addr)
    TextView tvDetailAddr;

    //是从哪种入口跳转至此,暂时是finish和发设备位置两种
    @Extra
    int clickType;
    /**
     * Created in initUI. onClickOk dereferences it in the CLICK_TO_SEND_ROOM branch.
     */
    LocationMapContract.IPresenter mPresenter;

    @Extra
    String roomId;

    //地图相关
    //高德地图MapView
    MapView mMapView;
    //高德地图 容器类对象
    AMap mAmap;

    /**
     * Reverse geocoder whose results arrive through onRegeocodeSearched.
     */
    GeocodeSearch mSearch;
    /**
     * Center of the last settled camera. geo2LocationInfo takes its coordinates from here.
     */
    LatLonPoint mLatLonPoint;
    /**
     * Latest query sent, used to recognize its own result and drop results for earlier centers.
     */
    RegeocodeQuery mRegeocodeQuery;
    /**
     * Set once a tip is picked. From then on, onResume skips initLoc.
     */
    Tip mTip;
    /**
     * Address for the current center. It is null while a lookup is pending or when no result
     * matched, and onClickOk does nothing while it is null.
     */
    RegeocodeAddress addr;

    @Override
    public String title() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set explicitly here because this @EActivity declares no layout id.
        setContentView(R.layout.activity_location_map);

        mMapView = findViewById(R.id.mv_location);
        // MapView must get onCreate with the saved state before getMap and before the forwarded
        // onResume.
        mMapView.onCreate(savedInstanceState);

        //初始化范例 并且拿到map对象
        mAmap = mMapView.getMap();
        mAmap.setOnCameraChangeListener(this);

        //初始化逆地址编码
        mSearch = new GeocodeSearch(LocationMapActivity.this);
        mSearch.setOnGeocodeSearchListener(LocationMapActivity.this);
    }

    @Override
    public void initUI() {

        tvRight.setVisibility(View.GONE);
        mPresenter = new LocationMapPresenter(this);

        // When location services are off, a warning shows and openGps runs later. initUI returns
        // at this point.
        if(!CommonUtils.isOpenLocation(this)){
            showWarnMsg("请开启定位服务");
            openGps();
            return;
        }

    }

    /**
     * The delay is in milliseconds: 3 * 1000 = 3000 ms, after which the call is posted to the main
     * thread.
     */
    @UiThread(delay = 3 * 1000)
    public void openGps() {

        CommonUtils.openLocation(this);
    }

    /**
     * 在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
     */
    @Override
    protected void onResume() {
        super.onResume();

        mMapView.onResume();
        Logger.i("activity onResume()");

        // onActivityResult runs before onResume, so after a tip is picked this resume already sees
        // mTip and skips initLoc.
        if (mTip == null)
            initLoc();
    }

    /**
     * 在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Click(R.id.tv_loc_search)
    void onClickLocEdittext() {
        // The chosen tip comes back in onActivityResult under NUM_OPEN_SEARCH_PAGE.
        InputTipsActivity_.intent(this).startForResult(NUM_OPEN_SEARCH_PAGE);
    }

    @Click(R.id.btn_complete)
    void onClickOk() {
        // addr stays null until a reverse-geocode for the current center arrives, so a tap during
        // that window is ignored.
        if (addr == null)
            return;

        LocationInfo info = geo2LocationInfo(addr);

        // A clickType other than these two does nothing on confirm.
        if (clickType == CLICK_TO_FINISH) {
            Intent intent = getIntent();
            intent.putExtra(LOCATION_INFO, info);
            setResult(RESULT_OK, intent);
            finish();
        }else if(clickType == CLICK_TO_SEND_ROOM){
            mPresenter.changeRoomLocation(roomId, info);
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Fires once the camera stops, whether the user dragged the map or changeCamera moved it.
        LatLng t = cameraPosition.target;
        Logger.d("locationMapActivity:" + t.latitude + "," + t.longitude);
        mLatLonPoint = new LatLonPoint(t.latitude, t.longitude);
        // Cleared first so onClickOk cannot pair the previous point's address with the new
        // mLatLonPoint while the lookup is pending.
        addr = null;
        // A new query object each time lets updateAddress match a result to the latest request.
        mRegeocodeQuery = new RegeocodeQuery(mLatLonPoint, 0, "");
        mSearch.getFromLocationAsyn(mRegeocodeQuery);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // The result code i is not checked. updateAddress decides from the query match alone.
        updateAddress(regeocodeResult);
    }


    /**
     * Runs on the main thread. A result is accepted only if its query equals mRegeocodeQuery, so
     * if the camera moved again, the result for the earlier center is dropped.
     */
    @UiThread
    void updateAddress(RegeocodeResult regeocodeResult) {

        //显示逆向地理编码结果
        if (regeocodeResult != null && mRegeocodeQuery != null
                && mRegeocodeQuery.equals(regeocodeResult.getRegeocodeQuery()))
            addr = regeocodeResult.getRegeocodeAddress();

        // A null or outdated result leaves addr unset, so the text keeps the last address shown.
        if(addr != null)
            tvDetailAddr.setText(addr.getFormatAddress());
    }


    /**
     * Asks for both location permissions. The Boolean is true only if all were granted, and a
     * denial does nothing.
     */
    private void initLoc() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            getUserLocation();
                        }
                    }
                });
    }

    /**
     * 获取用户定位
     */
    private void getUserLocation() {
        //初始化定位蓝点样式类
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.interval(2000);

        //设置定位蓝点的Style
        mAmap.setMyLocationStyle(myLocationStyle);

        //设置默认定位按钮是否显示,非必需设置。
        mAmap.getUiSettings().setZoomPosition(1);
        // Shows the map's built-in button for recentering on the user.
        mAmap.getUiSettings().setMyLocationButtonEnabled(true);
        //设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        mAmap.setMyLocationEnabled(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("activity onActivityResult");

        //这里拿到tip如果经纬度不空,就将地图移到该位置
        if (requestCode == NUM_OPEN_SEARCH_PAGE) {
            // Cancelled or empty results leave mTip and the camera unchanged.
            if (data == null)
                return;

            if (resultCode != RESULT_OK)
                return;

            // Restores the tip that InputTipsActivity stored under "tip". Its point is non-null
            // because that screen keeps only tips that have a point.
            mTip = GsonUtils.fromJson(data.getStringExtra("tip"), Tip.class);

            // Animates to the tip at zoom 18. onCameraChangeFinish then geocodes the new center.
            if (mTip != null)
                changeCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mTip.getPoint().getLatitude(),
                        mTip.getPoint().getLongitude()), 18f), true);
        } else if (requestCode == 1315) {
            // For request code 1315, location services are checked again, and if they are on,
            // permission and locating start.
            if (!CommonUtils.isOpenLocation(this)) {
                showWarnMsg("请开启定位服务,否则获取不到当前定位");
                return;
            }

            initLoc();
        }
    }

    /**
     * @param update       生成的模板
     * @param isAnimateTo  是否以动画移动
     */
    void changeCamera(CameraUpdate update, boolean isAnimateTo) {

        // Animated moves pass a null callback, so no completion is reported.
        if (isAnimateTo)
            mAmap.animateCamera(update, null);
        else
            mAmap.moveCamera(update);
    }

    /**
     * Copies the address parts and sets isLocation to true. The coordinates come from
     * mLatLonPoint, not from the address.
     */
    private LocationInfo geo2LocationInfo(RegeocodeAddress regeocodeAddress) {
        LocationInfo location = new LocationInfo();
        location.setProvinceName(regeocodeAddress.getProvince());
        location.setAddress(regeocodeAddress.getFormatAddress());
        location.setCityName(regeocodeAddress.getCity());
        location.setLocation(true);
        location.setCityCode(regeocodeAddress.getCityCode());
        location.setAdCode(regeocodeAddress.getAdCode());
        location.setDistrictName(regeocodeAddress.getDistrict());
        // mLatLonPoint is the center that produced addr, because onCameraChangeFinish replaces the
        // point and the query together and updateAddress accepts only the latest query's result.
        location.setLatitude(mLatLonPoint.getLatitude());
        location.setLongitude(mLatLonPoint.getLongitude());
        return location;
    }

    /********************************************************************************
     *                          m v p
     ********************************************************************************/
    @Override
    public void sendLocationSuccess() {
        // Presenter callback after the room location change succeeds; it closes the screen without
        // setting a result.
        finish();
    }

    @Override
    public void sendLocationFail(String msg) {
        // Presenter failure shows its message and keeps the screen open so the user can retry.
        showWarnMsg(msg);
    }
}
