// Stand-in for the renamed city picker library (com.wheelview.lljjcoder.Interface.OnCityItemClickListener),
// which no registry serves: told the province, city and district the user confirmed, or that the
// picker was cancelled.
package com.wheelview.lljjcoder.Interface;

import com.wheelview.lljjcoder.bean.CityBean;
import com.wheelview.lljjcoder.bean.DistrictBean;
import com.wheelview.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {

    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }

    public void onCancel() {
    }
}
