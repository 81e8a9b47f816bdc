// Stand-in for the renamed city picker library (com.wheelview.lljjcoder.style.citypickerview.CityPickerView),
// which no registry serves: a bottom popup with a title bar (取消 / title / 确定) and three wheels
// (province, city, district) over a small built-in list of regions; confirming hands the chosen
// beans to the OnCityItemClickListener.
package com.wheelview.lljjcoder.style.citypickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wheelview.lljjcoder.Interface.OnCityItemClickListener;
import com.wheelview.lljjcoder.bean.CityBean;
import com.wheelview.lljjcoder.bean.DistrictBean;
import com.wheelview.lljjcoder.bean.ProvinceBean;
import com.wheelview.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {

    /** Province, then "city:district,district;city:district" groups. */
    private static final String[][] REGIONS = {
            {"北京市", "北京市:东城区,西城区,朝阳区,海淀区,丰台区"},
            {"上海市", "上海市:黄浦区,徐汇区,长宁区,浦东新区"},
            {"天津市", "天津市:和平区,河西区,南开区"},
            {"广东省", "广州市:天河区,越秀区,海珠区;深圳市:福田区,南山区,宝安区"},
            {"江苏省", "南京市:玄武区,鼓楼区,建邺区;苏州市:姑苏区,吴中区"},
            {"浙江省", "杭州市:上城区,西湖区,滨江区;宁波市:海曙区,鄞州区"},
            {"山东省", "济南市:历下区,市中区,槐荫区;青岛市:市南区,市北区,崂山区,黄岛区"},
            {"四川省", "成都市:锦江区,青羊区,武侯区"},
            {"湖北省", "武汉市:江岸区,武昌区,洪山区"},
    };
    private static final String[][] REGIONS_GAT = {
            {"香港特别行政区", "香港:中西区,湾仔区,油尖旺区"},
            {"澳门特别行政区", "澳门:花地玛堂区,大堂区"},
            {"台湾省", "台北市:中正区,大安区"},
    };

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private final List<ProvinceBean> provinces = new ArrayList<>();
    private PopupWindow popupWindow;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker districtWheel;

    /**
     * Only keeps the context, unlike the library, whose init also loads its region data; here the
     * regions are built from the tables above each time initPick runs.
     */
    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    private static void addRegions(List<ProvinceBean> list, String[][] regions) {
        for (String[] region : regions) {
            ProvinceBean province = new ProvinceBean(region[0]);
            for (String cityGroup : region[1].split(";")) {
                String[] parts = cityGroup.split(":");
                CityBean city = new CityBean(parts[0]);
                for (String district : parts[1].split(",")) {
                    city.getChildren().add(new DistrictBean(district));
                }
                province.getChildren().add(city);
            }
            list.add(province);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** Builds the popup from the config; call after setConfig. */
    public void initPick() {
        provinces.clear();
        addRegions(provinces, REGIONS);
        if (config.isShowGAT()) {
            addRegions(provinces, REGIONS_GAT);
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        RelativeLayout bar = new RelativeLayout(context);
        bar.setPadding(dp(15), dp(12), dp(15), dp(12));
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(0xFF585858);
        cancel.setOnClickListener(v -> {
            hide();
            if (listener != null) {
                listener.onCancel();
            }
        });
        RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(cancel, lpCancel);
        TextView title = new TextView(context);
        title.setText(config.getTitle());
        title.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, lpTitle);
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextColor(0xFF0F87FF);
        confirm.setOnClickListener(v -> {
            ProvinceBean province = provinces.get(provinceWheel.getValue());
            CityBean city = province.getChildren().get(cityWheel.getValue());
            DistrictBean district = city.getChildren().get(districtWheel.getValue());
            hide();
            if (listener != null) {
                listener.onSelected(province, city, district);
            }
        });
        RelativeLayout.LayoutParams lpConfirm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpConfirm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(confirm, lpConfirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        provinceWheel = newWheel(wheels, config.isProvinceCyclic());
        cityWheel = newWheel(wheels, config.isCityCyclic());
        districtWheel = newWheel(wheels, config.isDistrictCyclic());
        root.addView(wheels);
        CityConfig.WheelType type = config.getWheelType();
        cityWheel.setVisibility(type == CityConfig.WheelType.PRO ? View.GONE : View.VISIBLE);
        districtWheel.setVisibility(type == CityConfig.WheelType.PRO_CITY_DIS ? View.VISIBLE : View.GONE);

        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> fillCities(0, 0));
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) -> fillDistricts(0));

        String[] provinceNames = new String[provinces.size()];
        int provinceIndex = 0;
        for (int i = 0; i < provinces.size(); i++) {
            provinceNames[i] = provinces.get(i).getName();
            if (provinceNames[i].equals(config.getDefaultProvinceName())) {
                provinceIndex = i;
            }
        }
        setValues(provinceWheel, provinceNames, provinceIndex);
        List<CityBean> cities = provinces.get(provinceIndex).getChildren();
        int cityIndex = 0;
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getName().equals(config.getDefaultCityName())) {
                cityIndex = i;
            }
        }
        List<DistrictBean> districts = cities.get(cityIndex).getChildren();
        int districtIndex = 0;
        for (int i = 0; i < districts.size(); i++) {
            if (districts.get(i).getName().equals(config.getDefaultDistrict())) {
                districtIndex = i;
            }
        }
        fillCities(cityIndex, districtIndex);

        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    private NumberPicker newWheel(LinearLayout parent, boolean cyclic) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(cyclic);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private static void setValues(NumberPicker wheel, String[] values, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(selected);
    }

    private void fillCities(int cityIndex, int districtIndex) {
        List<CityBean> cities = provinces.get(provinceWheel.getValue()).getChildren();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        setValues(cityWheel, names, cityIndex);
        fillDistricts(districtIndex);
    }

    private void fillDistricts(int districtIndex) {
        List<DistrictBean> districts = provinces.get(provinceWheel.getValue()).getChildren().get(cityWheel.getValue()).getChildren();
        String[] names = new String[districts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = districts.get(i).getName();
        }
        setValues(districtWheel, names, districtIndex);
    }

    private void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** Shows the popup at the bottom of the activity given to init. */
    public void showCityPicker() {
        if (popupWindow == null) {
            initPick();
        }
        if (context instanceof Activity && !popupWindow.isShowing()) {
            View anchor = ((Activity) context).getWindow().getDecorView();
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }
}
