/*
 * Edits one location condition for a scene and hands it back to the caller as JSON. The condition
 * has four parts: arrive or leave, a map address with its coordinates, and a distance of 100, 500
 * or 1000. The generated subclass injects locationStr, and intentValue parses it into
 * mLocationEntity, or starts an empty entity when it is absent. initUI then fills the views from
 * that entity. Map results and picker choices write back into the same entity. Save checks that an
 * address and a non-zero distance exist, then returns the entity under LOCATION_ENTITY and
 * finishes.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.map.LocationMapActivity;
import com.zalbelix.biz.airkeeper.module.map.LocationMapActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.wisdom.ScenesWisdomContract;
import com.zalbelix.biz.airkeeper.module.scenes.wisdom.ScenesWisdomPresenter;
import com.zalbelix.biz.airkeeper.pojo.CustomScenesInfo;
import com.zalbelix.biz.airkeeper.pojo.LocationInfo;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * desc   : 场景定位条件添加界面
 */
@EActivity(R.layout.activity_add_position)
public class AddPositionActivity extends BaseActivity implements ScenesWisdomContract.WisdomView{
    //新增定位条件
    public static final String LOCATION_ENTITY = "locationEntity";
    //页面跳转用参数
    public static final int NUM_START_MAP = 0x20;
    /**
     * Built by initPick and reused; its item list is swapped whenever the arrive/leave choice
     * changes, so the three rows always match the current condition.
     */
    private OptionsPickerView mWeatherPickerView;
    @ViewById(R.id.rg_place)
    RadioGroup rgPlace;
    @ViewById(R.id.tv_position_value)
    TextView tvPositionValue;
    @ViewById(R.id.tv_distance_value)
    TextView tvDistanceValue;
    /**
     * Filled by the generated subclass from the launching intent before intentValue runs; empty or
     * absent means a new condition.
     */
    @Extra
    String locationStr;
    private ScenesWisdomContract.IWisdomPresenter mPresenter;
    private LocationInfo locationInfo;
    private Gson gson;
    /**
     * The single mutable state that every handler writes into and that save serialises, so any
     * field added to the result must be set here.
     */
    private CustomScenesInfo.SceneLocationEntity mLocationEntity;
    private boolean isFirst = true;
    @Override
    public String title() {
        return getString(R.string.create_position_condition);
    }
    @AfterInject
    void intentValue() {
        gson = new Gson();
        if (StringUtils.isEmpty(locationStr)) {
            mLocationEntity = new CustomScenesInfo.SceneLocationEntity();
        } else {
            mLocationEntity = gson.fromJson(locationStr, CustomScenesInfo.SceneLocationEntity.class);
        }
    }

    @Override
    public void initUI() {
        mPresenter = new ScenesWisdomPresenter(this);
        tvRight.setVisibility(View.GONE);
        int condition = mLocationEntity.getLocationCondition();
        // Condition 1 means leave and anything else means arrive, so a fresh entity with the
        // default 0 shows arrive.
        rgPlace.check(condition == 1 ? R.id.rb_leave_place : R.id.rb_arrive_place);
        String unit = condition == 1 ? "m外" : "m内";

        int distance = mLocationEntity.getDistance();
        // A stored 0 counts as not chosen; for example, condition 1 with distance 500 shows
        // "500m外", while distance 0 shows the please-select text.
        tvDistanceValue.setText(distance == 0 ? getString(R.string.please_select) : String.valueOf(distance) + unit);

        if (!StringUtils.isEmpty(mLocationEntity.getAddress()))
            tvPositionValue.setText(mLocationEntity.getAddress());
        // This listener reads mWeatherPickerView, which initPick builds later in this method; that
        // is harmless because the listener fires only on a user change after initUI returns.
        rgPlace.setOnCheckedChangeListener((group, checkedId) -> {
            // 0: arrive, 1: leave
            mLocationEntity.setLocationCondition(checkedId == R.id.rb_arrive_place ? 0 : 1);
            // Arrive maps to list type 3 and leave to type 4, the same mapping initPick and its
            // callback use, so all three places must change together.
            mWeatherPickerView.setPicker(mPresenter.getParams(checkedId == R.id.rb_arrive_place ? 3 : 4));
            tvDistanceValue.setText(R.string.please_select);
        });
        //初始化pickView
        initPick();
    }

    @Click({R.id.btn_save, R.id.lly_position, R.id.lly_distance})
    public void onClick(View view) {
        switch (view.getId()) {
            //保存
            case R.id.btn_save:
                // Both checks stop the save before setResult, so the caller never receives a
                // condition without an address or a distance.
                if (StringUtils.isEmpty(mLocationEntity.getAddress())) {
                    ToastUtils.showShort("请选择定位位置");
                    return;
                }
                if (mLocationEntity.getDistance() == 0) {
                    ToastUtils.showShort("请选择生效距离");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(LOCATION_ENTITY, gson.toJson(mLocationEntity)));
                finish();
                break;
            //选择位置
            case R.id.lly_position:
                // The map screen is started for a result with NUM_START_MAP, and the generated
                // onActivityResult routes that code to onMapClose.
                LocationMapActivity_.intent(this).clickType(LocationMapActivity.CLICK_TO_FINISH).startForResult(NUM_START_MAP);
                break;
            //距离
            case R.id.lly_distance:
                mWeatherPickerView.show();
                break;
        }
    }

    @OnActivityResult(NUM_START_MAP)
    void onMapClose(int resultCode, Intent data) {
        // Only RESULT_OK updates anything; a cancelled map leaves the entity and the label
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                // The map screen returns a LocationInfo under the "location" key, and its address
                // and coordinates are copied into the entity.
                LocationInfo location = (LocationInfo) data.getSerializableExtra("location");
                mLocationEntity.setAddress(location.getAddress());
                mLocationEntity.setLatitude(location.getLatitude());
                mLocationEntity.setLongitude(location.getLongitude());
                tvPositionValue.setText(location.getAddress());
                break;
        }
    }

    private void initPick() {
        mWeatherPickerView = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            int type = mLocationEntity.getLocationCondition() == 0 ? 3 : 4;
            // The label shows the chosen row text, while the switch stores the number: row 0
            // becomes 100, row 1 becomes 500, and row 2 becomes 1000; any other row changes the
            // label but not the stored distance.
            tvDistanceValue.setText(mPresenter.getParams(type).get(options1));
            switch (options1) {
                case 0:
                    mLocationEntity.setDistance(100);
                    break;
                case 1:
                    mLocationEntity.setDistance(500);
                    break;
                case 2:
                    mLocationEntity.setDistance(1000);
                    break;
            }
        })
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.confirm))
                .setOutSideCancelable(true)
                .setContentTextSize(16)
                .isCenterLabel(true)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setLabels("", "", "")
                .isDialog(true)
                .setLineSpacingMultiplier(1.9f)
                .setLayoutRes(R.layout.layout_picker_view_option, view1 -> {
                    // The custom layout replaces the picker's own buttons, so submit must call
                    // returnData itself to fire the selection callback above before dismissing.
                    view1.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
                        mWeatherPickerView.returnData();
                        mWeatherPickerView.dismiss();
                    });
                    view1.findViewById(R.id.btnCancel).setOnClickListener(v -> mWeatherPickerView.dismiss());
                })
                .build();
        // Seeds the first list from the stored condition so an edited leave condition opens with
        // the type-4 rows.
        mWeatherPickerView.setPicker(mPresenter.getParams(mLocationEntity.getLocationCondition() == 0 ? 3 : 4));
    }
}
