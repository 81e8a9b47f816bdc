/*
 * Shows the list of smart scenes and opens the matching scene screen on tap. initUI runs after the
 * views are bound: it creates the presenter and sets up the RecyclerView with scenes from
 * CustomScenesHelper. Those scenes are filtered by id according to whether baseDeviceManager
 * reports any floor device. On a click, the bean is serialized to JSON with Gson, an activity is
 * chosen by the bean's enum id, and analytics points are recorded through UMPointUtil. The
 * generated subclass must first set baseDeviceManager and rvScenesList, because initRecycler reads
 * both.
 */
package com.zalbelix.biz.airkeeper.module.scenes.wisdom;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseSupportFragment;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.UMPointConstant;
import com.zalbelix.biz.airkeeper.constant.enumFile.SceneEnum;
import com.zalbelix.biz.airkeeper.module.scenes.floor.SceneFloorActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.getup.SceneGetupActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.oldman.SceneOldManActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.sleep.SceneSleepActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.wisdomHome.WisdomHomeActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.wisdomScenes.WisdomScenesActivity_;
import com.zalbelix.biz.airkeeper.net.entity.ScenesBean;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;
import com.zalbelix.biz.airkeeper.utils.UMPointUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_scenes_wisdom)
public class ScenesWisdomFragment extends BaseSupportFragment implements ScenesWisdomContract.WisdomView {
    /**
     * Created in initUI with this fragment as its view.
     */
    private ScenesWisdomContract.IWisdomPresenter mWisdomPresenter;

    @ViewById(R.id.rv_scenes_wisdom_list)
    RecyclerView rvScenesList;
    private ScenesWisdomAdapter mWisdomAdapter;

    @AfterViews
    public void initUI() {
        mWisdomPresenter = new ScenesWisdomPresenter(this);
        initRecycler();
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvScenesList.setLayoutManager(layoutManager);
        mWisdomAdapter = new ScenesWisdomAdapter(R.layout.item_scenes_wisdom);
        rvScenesList.setAdapter(mWisdomAdapter);

        // Keeps beans by id: with a floor device, ids 0 to 6 stay; without one, ids 0 to 5 stay.
        // For example, a bean with id 6 appears only when getFloorDevice() is non-empty.
        List<ScenesBean> allSceneList = CustomScenesHelper.getWisdomScenesList();
        ArrayList<ScenesBean> showSceneList = new ArrayList<>();
        for(ScenesBean bean: allSceneList) {
            //有地暖设备时显示7个场景，否则6个
            if (baseDeviceManager.getFloorDevice().size() > 0) {
                if (bean.getId() < 7)
                    showSceneList.add(bean);
            } else {
                if (bean.getId() < 6)
                    showSceneList.add(bean);
            }

        }
        mWisdomAdapter.setNewData(showSceneList);

        mWisdomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the bean from the adapter's current data at the tapped position, that is,
                // from the filtered list.
                ScenesBean scenesBean = mWisdomAdapter.getData().get(position);
                // The JSON string is passed as the "scenesBean" extra only to the home, aged,
                // student and fallback screens; the sleep, get-up and floor screens are started
                // without it.
                String scenesBeanStr = new Gson().toJson(scenesBean);
                // Go-home and leave-home share one screen; any enum id not matched by a later
                // branch falls through to WisdomScenesActivity_ with isShowHome(true).
                if (scenesBean.getEnumID() == SceneEnum.GOHOME_SCENE.getCode() || scenesBean.getEnumID() == SceneEnum.LEAVEHOME_SCENE.getCode()) {
                    //回家及离家
                    WisdomHomeActivity_.intent(getActivity()).isNotify(false).extra("scenesBean", scenesBeanStr).start();
                } else if (scenesBean.getEnumID() == SceneEnum.SLEEP_SCENE.getCode()){
                    //睡眠
                    UMPointUtil.addPoint(getContext(), UMPointConstant.scene_smart_sleep);
                    // These branches record their own point before starting, and addUMPoint below
                    // may record a second point for the same tap.
                    SceneSleepActivity_.intent(getActivity()).start();
                } else if (scenesBean.getEnumID() == SceneEnum.GET_UP_SCENE.getCode()) {
                    //起床
                    UMPointUtil.addPoint(getContext(), UMPointConstant.scene_smart_wake);
                    SceneGetupActivity_.intent(getActivity()).start();
                } else if (scenesBean.getEnumID() == SceneEnum.AGED_SCENE.getCode()) {
                    //老人
                    UMPointUtil.addPoint(getContext(), UMPointConstant.scene_smart_oldman);
                    // The aged and student scenes open the same activity and are told apart only
                    // by sceneType, the enum code as a string.
                    SceneOldManActivity_.intent(getActivity()).sceneType(SceneEnum.AGED_SCENE.getCode()+"")
                            .extra("scenesBean", scenesBeanStr).start();
                } else if (scenesBean.getEnumID() == SceneEnum.STUDENT_SCENE.getCode()) {
                    //学生场景
                    UMPointUtil.addPoint(getContext(), UMPointConstant.scene_smart_student);
                    SceneOldManActivity_.intent(getActivity()).sceneType(SceneEnum.STUDENT_SCENE.getCode()+"")
                            .extra("scenesBean", scenesBeanStr).start();
                }else if (scenesBean.getEnumID() == SceneEnum.FLOOR_SCENE.getCode())
                {
                    //地暖场景
                    UMPointUtil.addPoint(getContext(), UMPointConstant.scene_smart_floor);
                    SceneFloorActivity_.intent(getActivity()).start();
                }
                else {
                    WisdomScenesActivity_.intent(getActivity()).isShowHome(true).extra("scenesBean", scenesBeanStr).start();
                }

                // Runs after every branch, so each click also passes through the mapping in
                // addUMPoint.
                addUMPoint(scenesBean.getEnumID());
            }
        });

    }

    /**
     * Maps the enum id through SCENES_MODE.fromTypeName and records a click point for six modes
     * only. An unknown id (null) or any mode without a case records nothing, because there is no
     * default.
     */
    private void addUMPoint(int scenesType) {
        ModeUtils.SCENES_MODE type = ModeUtils.SCENES_MODE.fromTypeName(scenesType);
        if (type == null) {
            return;
        }
        switch (type) {
            case LEAVEHOME_SCENE: //离家
                UMPointUtil.addPoint(getActivity(), UMPointConstant.Leavehome_scene_click);
                break;
            case GOHOME_SCENE: //回家
                UMPointUtil.addPoint(getActivity(), UMPointConstant.Gohome_scene_click);
                break;
            case RAIN_SCENE: //雨天
                UMPointUtil.addPoint(getActivity(), UMPointConstant.Rainyday_scene_click);
                break;
            case SMOG_SCENE: //雾霾
                UMPointUtil.addPoint(getActivity(), UMPointConstant.Haze_scene_click);
                break;
            case SNOWY_SCENE: //雪天
                UMPointUtil.addPoint(getActivity(), UMPointConstant.Snowday_scene_day);
                break;
            case OLDMAN_SCENE: //老人
                UMPointUtil.addPoint(getActivity(), UMPointConstant.Oldman_scene_click);
                break;
        }
    }
}
