/*
 * Adds a WeatherInfo payload, held in data, to the result fields inherited from its base class.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.WeatherInfo;

public class WeatherResultBean extends HaierBaseResultBean {
    private WeatherInfo data;

    public WeatherInfo getData() {
        return data;
    }

    public void setData(WeatherInfo data) {
        this.data = data;
    }
}
