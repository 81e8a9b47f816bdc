// Stand-in for the renamed city picker library (com.wheelview.lljjcoder.citywheel.CityConfig + Builder),
// which no registry serves: what the city picker shows (title, rows, the wheels, the preselected
// province/city/district, whether Hong Kong, Macao and Taiwan are listed).
package com.wheelview.lljjcoder.citywheel;

public class CityConfig {

    public enum WheelType {
        PRO,
        PRO_CITY,
        PRO_CITY_DIS
    }

    private final Builder builder;

    private CityConfig(Builder builder) {
        this.builder = builder;
    }

    public String getTitle() {
        return builder.title;
    }

    public String getDefaultProvinceName() {
        return builder.province;
    }

    public String getDefaultCityName() {
        return builder.city;
    }

    public String getDefaultDistrict() {
        return builder.district;
    }

    public boolean isProvinceCyclic() {
        return builder.provinceCyclic;
    }

    public boolean isCityCyclic() {
        return builder.cityCyclic;
    }

    public boolean isDistrictCyclic() {
        return builder.districtCyclic;
    }

    public WheelType getWheelType() {
        return builder.wheelType;
    }

    public boolean isShowGAT() {
        return builder.showGAT;
    }

    public static class Builder {
        private String title = "选择地区";
        private int visibleItems = 5;
        private String province;
        private String city;
        private String district;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private boolean drawShadows = true;
        private int lineHeigh = 3;
        private WheelType wheelType = WheelType.PRO_CITY_DIS;
        private int customItemLayout;
        private int customItemTextViewId;
        private boolean showGAT = false;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * The count is stored but never read, so each wheel shows the platform NumberPicker's own
         * fixed number of rows, unlike the library, where this sets how many rows a wheel shows.
         */
        public Builder visibleItemsCount(int visibleItems) {
            this.visibleItems = visibleItems;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean provinceCyclic) {
            this.provinceCyclic = provinceCyclic;
            return this;
        }

        public Builder cityCyclic(boolean cityCyclic) {
            this.cityCyclic = cityCyclic;
            return this;
        }

        public Builder districtCyclic(boolean districtCyclic) {
            this.districtCyclic = districtCyclic;
            return this;
        }

        /** Shadows over the outer rows; the framework wheels used here draw their own fade. */
        public Builder drawShadows(boolean drawShadows) {
            this.drawShadows = drawShadows;
            return this;
        }

        /** Height of the divider lines; the framework wheels used here draw their own. */
        public Builder setLineHeigh(int lineHeigh) {
            this.lineHeigh = lineHeigh;
            return this;
        }

        public Builder setCityWheelType(WheelType wheelType) {
            this.wheelType = wheelType;
            return this;
        }

        /** Row layout of the wheels; the framework wheels used here draw their rows themselves. */
        public Builder setCustomItemLayout(int customItemLayout) {
            this.customItemLayout = customItemLayout;
            return this;
        }

        public Builder setCustomItemTextViewId(int customItemTextViewId) {
            this.customItemTextViewId = customItemTextViewId;
            return this;
        }

        public Builder setShowGAT(boolean showGAT) {
            this.showGAT = showGAT;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
