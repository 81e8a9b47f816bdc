// Stand-in for the AMap search SDK's InputtipsQuery (com.amap.api.services.help): the typed keyword,
// the city to search in, and whether tips outside that city are dropped.
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;
    boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
