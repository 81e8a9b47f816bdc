/*
 * Copies a map-picked LocationInfo into a SortSpaceInfo keyed by room id and sends it with
 * updateSpace. It answers the view with sendLocationSuccess or sendLocationFail.
 */
package com.zalbelix.biz.airkeeper.module.map;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.LocationInfo;
import com.zalbelix.biz.airkeeper.pojo.SortSpaceInfo;

public class LocationMapPresenter implements LocationMapContract.IPresenter {

    LocationMapContract.IView mView;

    public LocationMapPresenter(LocationMapContract.IView mView) {
        this.mView = mView;
    }

    /**
     * The address fields are filled the same way RoomEditActivity fills them from the map result.
     */
    @Override
    public void changeRoomLocation(String roomId, LocationInfo info) {
        // Only the id, city, district, district code, address and coordinates are set. Every other
        // SortSpaceInfo field keeps its default in the request.
        SortSpaceInfo spaceInfo = new SortSpaceInfo();
        spaceInfo.setSpaceId(roomId);
        spaceInfo.setCityName(info.getCityName());
        spaceInfo.setDistrictName(info.getDistrictName());
        // The district code comes from the location's ad code.
        spaceInfo.setDistrictCode(info.getAdCode());
        spaceInfo.setAddress(info.getAddress());
        spaceInfo.setLatitude(info.getLatitude());
        spaceInfo.setLongitude(info.getLongitude());

        // Loading is shown before the request starts. This class never hides it itself.
        mView.showLoading();
        RetrofitManager.getApiService().updateSpace(spaceInfo)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bean) {
                        mView.sendLocationSuccess();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        // The failure code is dropped; only the message reaches the view.
                        mView.sendLocationFail(message);
                    }
                });
    }
}
