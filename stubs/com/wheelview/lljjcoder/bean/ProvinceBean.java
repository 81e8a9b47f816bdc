// Stand-in for the renamed city picker library (com.wheelview.lljjcoder.bean.ProvinceBean), which no
// registry serves: a province with its cities.
package com.wheelview.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceBean {

    private final String name;
    private final List<CityBean> children = new ArrayList<>();

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return name;
    }
}
