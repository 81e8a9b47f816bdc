// Stand-in for the renamed city picker library (com.wheelview.lljjcoder.bean.DistrictBean), which no
// registry serves: a district of a city.
package com.wheelview.lljjcoder.bean;

public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
