/*
 * Hosts two scene pages, a wisdom page and a play page, in a ViewPager. It keeps them in step with
 * a two-button RadioGroup title and a sliding blue indicator view. While the user drags, the
 * indicator moves in proportion to the drag. When scrolling stops, its resting X comes from the
 * checked radio button and is saved in mBlueX with the direction flag isAdd, which the next drag
 * starts from. Checking a button switches the page and records an analytics point, and choosing
 * play also asks the play page to reload its custom list.
 */
package com.zalbelix.biz.airkeeper.module.scenes;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseSupportFragment;
import com.zalbelix.biz.airkeeper.base.FragmentV4StatePageAdapter;
import com.zalbelix.biz.airkeeper.constant.UMPointConstant;
import com.zalbelix.biz.airkeeper.module.scenes.play.ScenesPlayFragment;
import com.zalbelix.biz.airkeeper.module.scenes.play.ScenesPlayFragment_;
import com.zalbelix.biz.airkeeper.module.scenes.wisdom.ScenesWisdomFragment_;
import com.zalbelix.biz.airkeeper.utils.UMPointUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_scenes_home)
public class ScenesHomeFragment extends BaseSupportFragment {
    @ViewById(R.id.rg_scenes_title)
    RadioGroup rgScenesTitle;
    @ViewById(R.id.rb_scenes_wisdom)
    RadioButton rbScenesWisdom;
    @ViewById(R.id.rb_scenes_play)
    RadioButton rbScenesPlay;
    @ViewById(R.id.vp_scenes_fragment)
    ViewPager vpScenesFragment;
    @ViewById(R.id.view_blue)
    View viewBlue;

    /**
     * True while the wisdom tab is at rest, so a drag moves the indicator right from mBlueX; false
     * on the play tab, so it moves left. Starts true to match page 0.
     */
    private boolean isAdd = true;
    private int mDp30;
    private int mDp100;
    /**
     * Resting indicator X in pixels; starts at 30dp, the position for page 0.
     */
    private float mBlueX;
    private ScenesPlayFragment playFragment;


    @AfterViews
    public void intiUI() {
        // Pixel sizes are computed before the listeners are attached because both listeners read
        // them.
        mDp30 = ConvertUtils.dp2px(30);
        mDp100 = ConvertUtils.dp2px(100);
        mBlueX = mDp30;
        initViewPager();
        initListener();

    }

    private void initListener() {
        vpScenesFragment.addOnPageChangeListener(onPageChangeListener);
        rgScenesTitle.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private void initViewPager() {
        ScenesWisdomFragment_ scenesWisdomFragment = new ScenesWisdomFragment_();
        playFragment = new ScenesPlayFragment_();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(scenesWisdomFragment);
        fragments.add(playFragment);
        // Uses the child fragment manager so both pages are nested inside this fragment rather
        // than the activity.
        FragmentV4StatePageAdapter fragmentAdapter = new FragmentV4StatePageAdapter(getChildFragmentManager(), fragments);
        vpScenesFragment.setAdapter(fragmentAdapter);
    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

            // An offset of 0 is skipped; the idle handler sets the resting position instead. On
            // the wisdom tab with v = 0.25, x = 30dp + 0.25 × 100dp = 55dp. On the play tab
            // dragging back, v falls from 1 toward 0, so x = 130dp − (1 − v) × 100dp slides from
            // 130dp to 30dp.
            if (v != 0) {
                float x;
                if (!isAdd) {
                    x = mBlueX - (1 - v) * mDp100;
                } else {
                    x = mBlueX + v * mDp100;
                }
                viewBlue.setX(x);
            }
        }

        @Override
        public void onPageSelected(int i) {
            int id;
            if (i == 0) {
                id = R.id.rb_scenes_wisdom;
            } else {
                id = R.id.rb_scenes_play;
            }
            // RadioGroup.check notifies the checked-change listener, so a swipe also records the
            // analytics point and, for play, reloads the custom list.
            rgScenesTitle.check(id);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtils.i("state==>" + state);
            // The indicator snaps to 30dp for the wisdom
            // tab and to 130dp for the play tab.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                //停止滑动了， 确定蓝色部分位置
                int i = 1;
                // Reads the checked button, not the pager position, so the resting spot follows
                // the title state set in onPageSelected.
                if (rgScenesTitle.getCheckedRadioButtonId() == R.id.rb_scenes_wisdom) {
                    i = 0;
                }
                // Wisdom (i = 0) leaves isAdd true and mBlueX at mDp30; play (i = 1) sets isAdd
                // false and mBlueX to mDp30 + mDp100.
                isAdd = i != 1;
                mBlueX = mDp30 + mDp100 * i + 0;
                viewBlue.setX(mBlueX);
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {

            if (i == R.id.rb_scenes_play) {
                // Also reached after a swipe, through check() in onPageSelected.
                vpScenesFragment.setCurrentItem(1);
                UMPointUtil.addPoint(getActivity(), UMPointConstant.Smart_play_click);
                getCustomList();
            } else {
                UMPointUtil.addPoint(getActivity(), UMPointConstant.Smart_scenes_click);
                vpScenesFragment.setCurrentItem(0);
            }
        }
    };

    /**
     * Does nothing until initViewPager has created the play page.
     */
    public void getCustomList() {
        if (playFragment != null) {
            playFragment.getCustomList();
        }

    }
}
