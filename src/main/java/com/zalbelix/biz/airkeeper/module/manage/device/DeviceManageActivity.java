/*
 * Device management screen with a horizontal room tab strip above a ViewPager that holds one
 * DeviceListFragment per room of the current space, plus a drop-down popup for switching space.
 * Every onResume asks the presenter for devices. getDevicesSuccess stores them in
 * baseDeviceManager and, if no space is chosen yet, picks the first space of type "1". changeSpace
 * then rebuilds the tabs and the fragments. Tab clicks and page swipes keep the RoomInfo selected
 * flags and the pager in step. A fragment's unbind success fetches the devices again, which
 * rebuilds everything.
 */
package com.zalbelix.biz.airkeeper.module.manage.device;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.base.FragmentV4StatePageAdapter;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.widget.SpaceListPop;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_device_manage)
public class DeviceManageActivity extends BaseActivity implements DeviceManageContract.IView {

    @ViewById(R.id.rv_room_list)
    RecyclerView rvRoom;
    @ViewById(R.id.vp_device_room)
    ViewPager vpDeviceRoom;
    @ViewById(R.id.iv_room_down_arrow)
    ImageView ivDownArrow;

    RoomAdapter roomAdapter;
    /**
     * Replaced along with fragments on every changeSpace call, never updated in place.
     */
    FragmentV4StatePageAdapter<DeviceListFragment> fragmentPagerAdapter;
    List<DeviceListFragment> fragments;

    DeviceManageContract.IPresenter mPresenter;
    /**
     * Id read back from the resolved SpaceInfo and passed to each fragment, while mSpaceID holds
     * the choice from the popup or the default.
     */
    String spaceId;
    private boolean isShowHome = true;

    private SpaceInfo mSpaceInfo;
    private String mSpaceID;
    private SpaceListPop mSpaceListPop;
    /**
     * Time the popup last closed, used by onClickTitle to ignore clicks right after dismissal.
     */
    private long dismissTime;

    /**
     * Swiping to page 2 of 4 sets rooms 0, 1 and 3 unselected and room 2 selected, redraws the
     * tabs and scrolls the strip to tab 2.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            List<RoomInfo> roomInfoList = roomAdapter.getData();
            for (int i = 0; i < roomInfoList.size(); i++) {
                if (position == i) {
                    roomInfoList.get(i).setSelected(true);
                } else {
                    roomInfoList.get(i).setSelected(false);
                }
            }
            roomAdapter.notifyDataSetChanged();
            rvRoom.smoothScrollToPosition(position);
        }

        @Override
        public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(final int arg0) {

        }
    };

    @Override
    public void initUI() {
        mPresenter = new DeviceManagePresenter(this);
        tvRight.setVisibility(View.GONE);
        roomAdapter = new RoomAdapter(R.layout.item_room_name);
        // Sets the flags, then moves the pager. When the page actually changes, onPageSelected
        // redraws the tabs and scrolls the strip.
        roomAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<RoomInfo> roomInfoList = roomAdapter.getData();
            for (int i = 0; i < roomInfoList.size(); i++) {
                roomInfoList.get(i).setSelected(position == i);
            }
            vpDeviceRoom.setCurrentItem(position);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvRoom.setLayoutManager(linearLayoutManager);

        fragments = new ArrayList<>();
        rvRoom.setAdapter(roomAdapter);
        vpDeviceRoom.addOnPageChangeListener(onPageChangeListener);

        initPop();
    }

    private void initPop() {
        mSpaceListPop = new SpaceListPop(this, SizeUtils.dp2px(200f));
        mSpaceListPop.setSpaceCheckListener(new SpaceListPop.OnSpaceCheckListener() {
            @Override
            public void check(String spaceId) {
                // The popup is dismissed before the space changes; its dismiss listener records
                // dismissTime and restores the down arrow.
                mSpaceListPop.dismiss();
                mSpaceID = spaceId;
                changeSpace();
            }
        });

        mSpaceListPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissTime = System.currentTimeMillis();
                ivDownArrow.setImageResource(R.drawable.icon_arrow_down_black);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Devices are reloaded on every resume, e.g. after returning from the edit screen, so
        // changes show up; the space chosen earlier is kept.
        mPresenter.getDevices();
    }

    @Override
    public void getDevicesSuccess(HomeDeviceListBean homeDeviceListBean) {
        baseDeviceManager.setSpaceList(homeDeviceListBean);

        // Only when no space has been chosen yet, so a reload keeps the user's current choice.
        if (TextUtils.isEmpty(mSpaceID)) {
            mSpaceID = baseDeviceManager.getFirstSpaceInfoByType("1").getSpaceId();
        }
        changeSpace();
    }

    @Override
    public void unBindSucc() {

    }

    @Override
    public String title() {
        return "设备管理";
    }

    @Click({R.id.tv_head_title, R.id.iv_room_down_arrow})
    void onClickTitle() {
        // A click within 200 ms of the popup closing is ignored. For example, if it closed at
        // t=1000 and a click comes at t=1150, 150 is not above 200, so the popup stays closed.
        if ((System.currentTimeMillis() - dismissTime) > 200) {
            mSpaceListPop.setSpaceInfoList(baseDeviceManager.getHomeSpaceInfos(),
                    baseDeviceManager.getCompanySpaceInfos(), mSpaceID);
            // Opens below the title, shifted 50 dp to the left.
            mSpaceListPop.showAsDropDown(tvTitle, -SizeUtils.dp2px(50f), 0);
            ivDownArrow.setImageResource(R.drawable.icon_arrow_up_black);
        }
    }

    /**
     * Each call builds new tabs, new fragments and a new pager adapter for the space in mSpaceID,
     * then jumps back to the first room.
     */
    private void changeSpace() {
        SpaceInfo spaceInfo = baseDeviceManager.getSpaceInfoById(mSpaceID);

        setTitle(spaceInfo.getSpaceName());
        spaceId = spaceInfo.getSpaceId();
        List<RoomInfo> spaceLis = baseDeviceManager.getRoomBySpaceId(spaceId, true);
        roomAdapter.setNewData(spaceLis);
        fragments = new ArrayList<>();
        for (int i = 0; i < spaceLis.size(); i++) {
            RoomInfo roomInfo = spaceLis.get(i);
            DeviceListFragment fragment = DeviceListFragment_.builder()
                    .spaceId(spaceId)
                    .roomId(roomInfo.getRoomId()).build();
            // Every fragment's unbind success starts a full reload, which ends in another
            // changeSpace.
            fragment.setUnbindListener(new DeviceListFragment.OnDeviceUnbindListener() {
                @Override
                public void onDeviceUnbindSuccess() {
                    mPresenter.getDevices();

                }
            });
            fragments.add(fragment);
            Log.e(getClass().getName(), "spaceId=" + spaceId + ",roomId=" + roomInfo.getRoomId());
        }

        fragmentPagerAdapter = new FragmentV4StatePageAdapter<>(getSupportFragmentManager(), fragments);
        vpDeviceRoom.setAdapter(fragmentPagerAdapter);
        // Tab strip and pager are both reset to index 0 so they show the same room.
        roomAdapter.setCurrentItem(0);
        vpDeviceRoom.setCurrentItem(0);
    }

}
