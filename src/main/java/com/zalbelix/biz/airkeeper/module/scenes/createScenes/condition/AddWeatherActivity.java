/*
 * Lets the user build the weather condition of a custom scene from three parts: outdoor
 * temperature, weather type and district. It returns the result as JSON. An incoming JSON extra is
 * parsed into mWeatherEntity before any view exists. initUI then fills the labels from that
 * entity, takes the district from the entity or from a location fix, and builds two option
 * pickers. Picker confirmations and the map screen's result write into the same entity and set
 * isChange. save checks the entity and the weather label, then hands the serialized entity back
 * under WEATHER_ENTITY and finishes.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;
import com.zalbelix.biz.airkeeper.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 天气条件选择
 */
@EActivity(R.layout.activity_add_weather)
public class AddWeatherActivity extends BaseActivity implements ScenesWisdomContract.WisdomView {


    /**
     * Result extra key; its value is the Gson JSON of mWeatherEntity that save writes.
     */
    public static final String WEATHER_ENTITY = "weatherEntity";
    /**
     * JSON of a SceneWeatherEntity to edit; a null or empty value starts a new, empty condition
     * instead.
     */
    @Extra
    String weatherEntityStr;
    @ViewById(R.id.tv_temperature_value)
    TextView tvTemperatureValue;
    @ViewById(R.id.tv_weather_value)
    TextView tvWeatherValue;
    @ViewById(R.id.tv_position)
    TextView tvPosition;

    /**
     * Two-column picker: the presenter's list 1 fills the first column and list 2 the value
     * column.
     */
    private OptionsPickerView mTepPickerView;
    private OptionsPickerView mWeatherPickerView;


    /**
     * Used here only as the source of the picker option lists, indexes 0, 1 and 2.
     */
    private ScenesWisdomContract.IWisdomPresenter mPresenter;

    // 数据 是否有改变
    private boolean isChange = false;
    /**
     * Shared by intentValue, which parses, and save, which serializes, so it is created before
     * either runs.
     */
    private Gson gson;
    private CustomScenesInfo.SceneWeatherEntity mWeatherEntity;


    @Override
    public String title() {
        return getString(R.string.create_weather_condition);
    }

    /**
     * Runs after extras are injected and before the layout is bound, so mWeatherEntity is already
     * non-null when initUI or any listener touches it.
     */
    @AfterInject
    void intentValue() {
        gson = new Gson();
        if (!StringUtils.isEmpty(weatherEntityStr)) {
            mWeatherEntity = gson.fromJson(weatherEntityStr, CustomScenesInfo.SceneWeatherEntity.class);
        } else {
            mWeatherEntity = new CustomScenesInfo.SceneWeatherEntity();
        }

    }


    @Override
    public void initUI() {
        mPresenter = new ScenesWisdomPresenter(this);
        tvRight.setVisibility(View.GONE);
        // The array is read as [temperature label, weather label]; with fewer than two entries
        // both labels keep their layout text.
        String[] tempStr = CustomScenesHelper.getTempStr(mWeatherEntity);
        if (tempStr != null && tempStr.length > 1) {
            tvTemperatureValue.setText(tempStr[0]);
            tvWeatherValue.setText(tempStr[1]);
        }

        initLocation();
        initPick();


    }

    public static final int NUM_OPEN_LOCATION = 1;

    /**
     * Shows the stored district if there is one; otherwise it asks LocationHelper for a fix and
     * fills both name and code from it. A district found this way does not set isChange.
     */
    private void initLocation() {


        String districtName = mWeatherEntity.getDistrictName();
        if (!TextUtils.isEmpty(districtName)) {
            String text = String.format(getString(R.string.create_weather_location), districtName);
            tvPosition.setText(Html.fromHtml(text));

            return;
        }

        LocationHelper.getInstance().getLocation(this, new LocationHelper.LocationListener() {
            @Override
            public void location(LocationInfo info) {
                // A failed fix has no place: the district stays unset, for the person to pick.
                if (info != null && info.isLocation()) {
                    // City and district are joined with one space, so city "A" and district "B"
                    // give "A B", and this combined text is what gets stored as the name.
                    String districtName = info.getCityName() + " " + info.getDistrictName();
                    mWeatherEntity.setDistrictName(districtName);
                    mWeatherEntity.setDistrictCode(info.getAdCode());
                    String text = String.format(getString(R.string.create_weather_location), districtName);
                    tvPosition.setText(Html.fromHtml(text));
                }
            }

            @Override
            public void permissionDenied() {
                // The district stays unset; the hint text is shown in its place until the map
                // screen supplies one.
                tvPosition.setText(getString(R.string.create_weather_location_hint));
            }
        });
    }


    @SuppressLint("SetTextI18n")
    private void initPick() {
        // Select handler; with the custom layout below it is reached only through returnData on
        // submit.
        mTepPickerView = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
            // Keeps the chosen first-column entry but moves the value column back to index 34, the
            // same start position the builder sets.
            mTepPickerView.setSelectOptions(options1, 34);
            String step = mPresenter.getParams(2).get(option2);
            tvTemperatureValue.setText(mPresenter.getParams(1).get(options1) + step + "℃");
            // Stored one-based so that 0 can mean nothing was picked, which save checks:
            // first-column index 0 becomes 1 and index 1 becomes 2.
            mWeatherEntity.setTempCondition(options1 + 1);
            // The value column entries must be integer strings, or parseInt throws here.
            mWeatherEntity.setOutdoorTemp(Integer.parseInt(step));
        })
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.confirm))
                .setOutSideCancelable(true)
                .setContentTextSize(16)
                .isCenterLabel(true)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setLabels("", "℃", "")
                .isDialog(true)
                .setSelectOptions(0, 34)
                .setLineSpacingMultiplier(1.9f)
                .setLayoutRes(R.layout.layout_picker_view_option, v -> {
                    // The custom layout replaces the stock buttons, so submit must call returnData
                    // itself to fire the select handler before marking the change and closing.
                    v.findViewById(R.id.btnSubmit).setOnClickListener(v1 -> {
                        mTepPickerView.returnData();
                        isChange = true;
                        mTepPickerView.dismiss();
                    });
                    v.findViewById(R.id.btnCancel).setOnClickListener(view -> {

                        mTepPickerView.dismiss();
                    });
                })
                .build();
        // The second column is linked per first-column entry; these two identical copies give the
        // first two first-column entries the same value list.
        List list = new ArrayList<>();
        list.add(mPresenter.getParams(2));
        list.add(mPresenter.getParams(2));

        mTepPickerView.setPicker(mPresenter.getParams(1), list);


        // Single-column picker over the presenter's list 0.
        mWeatherPickerView = new OptionsPickerView.Builder(this,
                (options1, option2, options3, v) -> {
                    String wet = mPresenter.getParams(0).get(options1);
                    tvWeatherValue.setText(wet);
                    // Index 0 is stored as condition 0 and every other entry as 1, while the
                    // chosen label text itself goes into weather.
                    if (options1 == 0) {
                        mWeatherEntity.setWeatherCondition(0);
                    } else {
                        mWeatherEntity.setWeatherCondition(1);
                    }
                    mWeatherEntity.setWeather(wet);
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
                .setLayoutRes(R.layout.layout_picker_view_option, v -> {
                    v.findViewById(R.id.btnSubmit).setOnClickListener(v1 -> {
                        mWeatherPickerView.returnData();
                        isChange = true;
                        mWeatherPickerView.dismiss();
                    });
                    v.findViewById(R.id.btnCancel).setOnClickListener(view -> {
                        mWeatherPickerView.dismiss();
                    });
                })
                .build();
        mWeatherPickerView.setPicker(mPresenter.getParams(0));

    }


    @Click({R.id.lly_temperature, R.id.lly_weather, R.id.btn_save, R.id.lly_position})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lly_weather:
                mWeatherPickerView.show();
                break;
            case R.id.lly_temperature:
                mTepPickerView.show();
                break;
            case R.id.lly_position:
                // Opens the map picker; its answer comes back through closeLocation under
                // NUM_OPEN_LOCATION.
                LocationMapActivity_.intent(this).clickType(LocationMapActivity.CLICK_TO_FINISH)
                        .startForResult(NUM_OPEN_LOCATION);
                break;
            case R.id.btn_save:

                save();
                break;
        }
    }

    @OnActivityResult(NUM_OPEN_LOCATION)
    void closeLocation(int result, Intent data) {
        // On cancel or back, the entity and the label stay unchanged; data may be null in that
        // case, so this check must come first.
        if (result != RESULT_OK) {
            return;
        }
        LocationInfo location = (LocationInfo) data.getSerializableExtra("location");
        // A returned location with an empty address is ignored entirely.
        if (location != null && !TextUtils.isEmpty(location.getAddress())) {
            String districtName = location.getCityName() + " " + location.getDistrictName();
            mWeatherEntity.setDistrictCode(location.getAdCode());
            // Only the district part is stored as the name here, while the label shows city plus
            // district.
            mWeatherEntity.setDistrictName(location.getDistrictName());
            isChange = true;


            String text = String.format(getString(R.string.create_weather_location), districtName);
            tvPosition.setText(Html.fromHtml(text));
        }
    }

    private void save() {
        // 0 is the initial value until a temperature is confirmed; a passed-in entity that already
        // has a condition passes this check.
        if (mWeatherEntity.getTempCondition() == 0) {

            ToastUtils.showShort("请选择室外温度");
            return;
        }
        // Weather is checked by the label text, not the entity: save stays blocked while the label
        // still reads exactly this literal.
        if (tvWeatherValue.getText().toString().equals("请选择")) {
            ToastUtils.showShort("请选择天气");
            return;
        }


        // An entity passed in and left untouched through both pickers and the map is rejected, even
        // if already complete.
        if (!isChange) {
            ToastUtils.showShort("请至少选择一项天气条件");
            return;
        }

        // The caller gets the whole entity, including a district filled by the automatic location
        // fix.
        setResult(RESULT_OK, new Intent().putExtra(WEATHER_ENTITY, gson.toJson(mWeatherEntity)));
        finish();

    }


}
