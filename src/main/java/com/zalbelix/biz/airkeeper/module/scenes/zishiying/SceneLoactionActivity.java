/*
 * Hosts three SceneLocationFragment pages, for the location, comfort and energy-saving scenes, in
 * one container and switches between them with a radio group. initUI runs header styling, then
 * fragment setup, then radio wiring. Radio wiring must come after fragment setup because checking
 * the first button shows and reloads a page from the list. curIndex and fragments are shared
 * between setup and switching. List positions 0 to 2 must match the indexes the radio listener
 * passes.
 */
package com.zalbelix.biz.airkeeper.module.scenes.zishiying;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.constant.enumFile.SceneEnum;
import com.zalbelix.biz.airkeeper.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_scene_loaction)
public class SceneLoactionActivity extends BaseActivity {

    @ViewById(R.id.tv_scenes_content)
    TextView tvScenesContent;
    @ViewById(R.id.radiogroup_scenes)
    RadioGroup radiogroupScenes;
    @ViewById(R.id.rb_location)
    RadioButton rbLocation;
    @ViewById(R.id.frame_container)
    FrameLayout frameLayout;

    /**
     * Index of the visible page; setup shows this page first, so the location page is shown first.
     */
    private int curIndex = 0;
    List<Fragment> fragments;
    SceneLocationFragment locationFragment, shushiFragment, jinengFragment;

    @Override
    public void initUI() {
        StatusBarUtil.setStatusBarTransparent(this);
        initHeaderUI();
        initFragments();
        initRadio();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof SceneLocationFragment) {
                fragments.add(f);
            }
        }
        // Exactly three existing SceneLocationFragment instances, as after the activity is
        // recreated, are reused in the fragment manager's order instead of adding duplicates.
        if (fragments.size() == 3) {
            locationFragment = (SceneLocationFragment) fragments.get(0);
            shushiFragment = (SceneLocationFragment) fragments.get(1);
            jinengFragment = (SceneLocationFragment) fragments.get(2);
            return;
        }
        // Any other count discards the partial list and builds fresh pages, each given its scene's
        // code. All three are then added to the container with only the page at curIndex shown.
        fragments.clear();
        locationFragment = SceneLocationFragment_.builder().scenesID(SceneEnum.LOCATION_SCENE.getCode()).build();
        shushiFragment = SceneLocationFragment_.builder().scenesID(SceneEnum.COMFORTABLE_SCENE.getCode()).build();
        jinengFragment = SceneLocationFragment_.builder().scenesID(SceneEnum.ENERGY_SCENE.getCode()).build();
        fragments.add(locationFragment);
        fragments.add(shushiFragment);
        fragments.add(jinengFragment);
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.frame_container, curIndex);
    }

    private void initRadio() {

        // Each button sets its description and shows the page at the matching index: location 0,
        // comfort 1, energy 2.
        radiogroupScenes.setOnCheckedChangeListener((radioGroup, id) -> {
            switch (id) {
                case R.id.rb_location:
                    tvScenesContent.setText("启用后，根据设备位置\n自动调整空调的运行模式");
                    showCurrentFragment(0);
                    break;
                case R.id.rb_shushi:
                    tvScenesContent.setText("启用后，将空调调整到舒适状态\n设备将按照固定的状态运行，期间会影响线控器/遥控器的使用");
                    showCurrentFragment(1);
                    break;
                case R.id.rb_jieneng:
                    tvScenesContent.setText("启用后，空调进入AI节能模式\n设备将自动调节运行状态运行，期间会影响线控器/遥控器的使用");
                    showCurrentFragment(2);
                    break;

            }
        });

        // Checking the location button runs the listener above, which sets the first description
        // and shows page 0, unless that button is already checked.
        radiogroupScenes.check(R.id.rb_location);
    }

    private void initHeaderUI() {
        // The header views come from the base class and must already be bound when initUI runs.
        layoutHeader.setBackgroundColor(Color.TRANSPARENT);
        ivBack.setImageResource(R.drawable.btn_back_white);
        tvRight.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);

    }
    private RadioGroup.OnCheckedChangeListener mCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

        }
    };

    /**
     * index must be 0, 1 or 2. The chosen page is shown, the others are hidden, and its data is
     * reloaded on every switch, including the first one.
     */
    private void showCurrentFragment(int index) {
        curIndex = index;
        FragmentUtils.showHide(curIndex, fragments);

        if (fragments.get(index) != null) {
            ((SceneLocationFragment) fragments.get(index)).reloadData();
        }
    }

    @Override
    public String title() {
        return "null";
    }
}
