/*
 * Builds in-memory option and list data for the wisdom contract; each call returns a fresh list.
 * It keeps the view passed in the constructor.
 */
package com.zalbelix.biz.airkeeper.module.scenes.wisdom;

import com.zalbelix.biz.airkeeper.net.entity.TestBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScenesWisdomPresenter implements ScenesWisdomContract.IWisdomPresenter {
    private ScenesWisdomContract.WisdomView mWisdomView;
    private String[] mDays = new String[]{"一", "二", "三", "四", "五", "六", "日"};

    public ScenesWisdomPresenter(ScenesWisdomContract.WisdomView view) {
        this.mWisdomView = view;
    }

    @Override
    public List<TestBean.DemoBean> getData(int index) {
        List<TestBean.DemoBean> tests = new ArrayList<>();
        for(int i = 0; i < index; i++) {
            TestBean.DemoBean demoBean = new TestBean.DemoBean();
            demoBean.setId(i);
            demoBean.setDes("这个时解释" + i);
            demoBean.setName("标题" + i);
            tests.add(demoBean);
        }
        return tests;

    }

    @Override
    public List<TestBean.DemoBean> getDay() {
        List<TestBean.DemoBean> tests = new ArrayList<>();
        // Produces seven items with ids 1 to 7; the name is mDays[i - 1], so id 1 maps to the
        // first weekday label and id 7 to the last.
        for(int i = 1; i < 8; i++) {
            TestBean.DemoBean demoBean = new TestBean.DemoBean();
            demoBean.setId(i);
            demoBean.setDes("这个是解释" + i);
            demoBean.setName(mDays[i - 1]);
            tests.add(demoBean);
        }
        return tests;
    }

    @Override
    public List<String> getParams(int type) {
        String[] posA = new String[]{"低于", "高于"};
        String[] posB = new String[]{"不限", "多云", "晴", "雨", "雪", "雾霾", "沙尘暴"};
        String[] posS = new String[]{"100m内", "500m内", "1000m内"};
        String[] posO = new String[]{"100m外", "500m外", "1000m外"};
        List<String> list_health = new ArrayList<>();

        List<String> condition = new ArrayList<>();
        List<String> ac = new ArrayList<>();

        // Type 0 gives the weather options, 1 gives below/above, 2 gives numbers, 3 gives the
        // "within" distances and 4 gives the "beyond" distances; any other type returns an empty
        // list.
        if(type == 0) {
            Collections.addAll(condition, posB);
            return  condition;
        } else if (type == 1) {
            Collections.addAll(ac, posA);
            return  ac;
        } else if (type == 2) {
            // Yields 51 strings from -10 to 40: i = 0 gives "-10" and i = 50 gives "40".
            for(int i = 0; i < 51; i++) {
                int temp = i - 10;
                list_health.add(temp + "");
            }
            return list_health;
        } else if (type == 3) {
            Collections.addAll(condition, posS);
            return  condition;
        } else if (type == 4) {
            Collections.addAll(condition, posO);
            return  condition;
        }
        return condition;
    }

}
