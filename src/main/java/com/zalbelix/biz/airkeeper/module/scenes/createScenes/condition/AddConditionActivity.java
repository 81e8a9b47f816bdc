/*
 * Lets the user pick the trigger condition of a custom scene and returns the whole scene to the
 * caller as JSON. The scene arrives as a JSON extra and is parsed in initUI, which also shows its
 * time, weather and location summaries. Tapping time, weather or location opens a sub-screen for
 * result and passes it the current entity as JSON. A successful result replaces the scene's
 * condition with that one alone and closes the screen. Tapping manual, or going back, sets a type
 * with no entity and closes; each exit this class makes goes through resultClose, which reports
 * RESULT_OK.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.constant.CommonConstant;
import com.zalbelix.biz.airkeeper.pojo.CustomScenesInfo;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 用来添加场景条件的类
 */
@EActivity(R.layout.activity_add_condition)
public class AddConditionActivity extends BaseActivity {
    public static final String CONDITION_INFO = "condition";
    /**
     * Request codes for the three sub-screens. As decimals they are 16, 32 and 48, the values that
     * result routing switches on.
     */
    public static final int NUM_START_TIME = 0X10;
    public static final int NUM_START_WEATHER = 0X20;
    public static final int NUM_START_LOCATION = 0X30;
    @ViewById(R.id.lly_time)
    LinearLayout llyTime;
    @ViewById(R.id.tv_time_value)
    TextView tvTimeValue;
    @ViewById(R.id.lly_weather)
    LinearLayout llyWeather;
    @ViewById(R.id.tv_weather_value)
    TextView tvWeatherValue;
    @ViewById(R.id.lly_address)
    LinearLayout llyAddress;
    @ViewById(R.id.tv_address_value)
    TextView tvAddressValue;
    @ViewById(R.id.lly_hand)
    LinearLayout llyHand;
    @ViewById(R.id.tv_hand_value)
    TextView tvHandValue;
    @Extra
    String mScenesInfoStr;
    /**
     * The scene being edited. It is non-null after initUI, because an absent extra yields a new
     * empty scene.
     */
    private CustomScenesInfo mScenesInfo;
    private Gson gson;

    @Override
    public String title() {
        return getString(R.string.create_add_condition);
    }

    @Override
    public void initUI() {
        tvRight.setVisibility(View.GONE);
        gson = new Gson();
        // An absent or empty extra starts from a blank scene and leaves the three summary texts as
        // they are in the layout.
        if (!StringUtils.isEmpty(mScenesInfoStr)) {
            mScenesInfo = gson.fromJson(mScenesInfoStr, CustomScenesInfo.class);
            tvTimeValue.setText(CustomScenesHelper.getTimeParams(mScenesInfo));
            tvWeatherValue.setText(CustomScenesHelper.getWeatherStr(mScenesInfo));
            tvAddressValue.setText(CustomScenesHelper.getLocationStr(mScenesInfo));
        } else {
            mScenesInfo = new CustomScenesInfo();
        }
    }

    /**
     * Leaving by back still returns a result. The condition is reset to DEFAULT with all entities
     * cleared, so the caller receives the scene without a condition entity.
     */
    @Override
    public boolean beforeBack(View view) {
        setScenesByType(CommonConstant.Condition.DEFAULT);
        resultClose();
        return false;
    }

    @Click({R.id.lly_time, R.id.lly_weather, R.id.lly_address, R.id.lly_hand})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lly_time:
                // Each sub-screen receives the current entity, or an empty one if the scene has
                // none, so it starts from the existing values.
                CustomScenesInfo.SceneTimeEntity sceneTime = mScenesInfo.getSceneTime();
                if (sceneTime == null) {
                    sceneTime = new CustomScenesInfo.SceneTimeEntity();
                }
                AddTimeConditionActivity_.intent(AddConditionActivity.this)
                        .timeEntityStr(gson.toJson(sceneTime)).startForResult(NUM_START_TIME);
                break;
            case R.id.lly_weather:
                CustomScenesInfo.SceneWeatherEntity sceneWeather = mScenesInfo.getSceneWeather();
                if (sceneWeather == null) {
                    sceneWeather = new CustomScenesInfo.SceneWeatherEntity();
                }
                AddWeatherActivity_.intent(AddConditionActivity.this)
                        .weatherEntityStr(gson.toJson(sceneWeather)).startForResult(NUM_START_WEATHER);
                break;
            case R.id.lly_address:
                CustomScenesInfo.SceneLocationEntity sceneLocation = mScenesInfo.getSceneLocation();
                if (sceneLocation == null) {
                    sceneLocation = new CustomScenesInfo.SceneLocationEntity();
                }
                AddPositionActivity_.intent(AddConditionActivity.this)
                        .locationStr(gson.toJson(sceneLocation))
                        .startForResult(NUM_START_LOCATION);

                break;
            // The manual trigger needs no further input, so it sets the type and returns at once.
            case R.id.lly_hand:
                setScenesByType(CommonConstant.Condition.Hand);
                resultClose();
                break;
        }
    }

    @OnActivityResult(NUM_START_TIME)
    void onResult(int resultCode, Intent data) {
        // A cancelled sub-screen leaves the scene unchanged and keeps this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }
        String timeEntityStr = data.getStringExtra("timeEntity");
        CustomScenesInfo.SceneTimeEntity timeEntity = gson.fromJson(timeEntityStr, CustomScenesInfo.SceneTimeEntity.class);
        // setScenesByType must run before the entity is stored, because it clears all three
        // entities. In the other order the new time would be erased before the result is sent. The
        // weather and location handlers keep the same order.
        setScenesByType(CommonConstant.Condition.TimeCondition);
        mScenesInfo.setSceneTime(timeEntity);
        tvTimeValue.setText(CustomScenesHelper.getTimeParams(mScenesInfo));
        resultClose();
    }

    @OnActivityResult(NUM_START_WEATHER)
    void onWeatherResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        String weatherEntityStr = data.getStringExtra("weatherEntity");
        CustomScenesInfo.SceneWeatherEntity weatherEntity = gson.fromJson(weatherEntityStr, CustomScenesInfo.SceneWeatherEntity.class);
        setScenesByType(CommonConstant.Condition.WeatherCondition);
        mScenesInfo.setSceneWeather(weatherEntity);
        tvWeatherValue.setText(CustomScenesHelper.getWeatherStr(mScenesInfo));
        resultClose();
    }

    @OnActivityResult(NUM_START_LOCATION)
    void onLocationResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        String locationEntityStr = data.getStringExtra("locationEntity");
        CustomScenesInfo.SceneLocationEntity locationEntity = gson.fromJson(locationEntityStr, CustomScenesInfo.SceneLocationEntity.class);
        setScenesByType(CommonConstant.Condition.LocationCondition);
        mScenesInfo.setSceneLocation(locationEntity);
        tvAddressValue.setText(CustomScenesHelper.getLocationStr(mScenesInfo));
        resultClose();
    }

    /**
     * Sets the scene type and clears time, weather and location, so at most one condition entity
     * survives. Callers then store the one they need.
     */
    private void setScenesByType(CommonConstant.Condition condition) {
        mScenesInfo.setSceneType(condition.getCondition());
        //不需要的数据置空
        mScenesInfo.setSceneTime(null);
        mScenesInfo.setSceneWeather(null);
        mScenesInfo.setSceneLocation(null);
    }

    /**
     * Serializes the whole scene under CONDITION_INFO, sets RESULT_OK and finishes.
     */
    private void resultClose() {
        setResult(RESULT_OK, new Intent().putExtra(CONDITION_INFO, gson.toJson(mScenesInfo)));
        finish();
    }
}
