// Stand-in for the renamed city picker library (com.wheelview.lljjcoder.bean.CityBean), which no
// registry serves: a city with its districts.
package com.wheelview.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class CityBean {

    private final String name;
    private final List<DistrictBean> children = new ArrayList<>();

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return name;
    }
}
