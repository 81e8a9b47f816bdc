/*
 * Shows two lists: built-in scenes taken from CustomScenesHelper, which open their own screens
 * when tapped, and the user's custom scenes, loaded through ScenesPlayPresenter. Row actions on
 * custom scenes become presenter calls (toggle on/off, run by hand). A successful toggle flips
 * that row's stored flag, and any failure rebinds the rows from their stored flags. Creating or
 * editing a custom scene opens another screen under START_EDIT_CUSTOM, and an OK result reloads
 * the custom list.
 */
package com.zalbelix.biz.airkeeper.module.scenes.play;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseSupportFragment;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.UMPointConstant;
import com.zalbelix.biz.airkeeper.constant.enumFile.SceneEnum;
import com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.CreateAILinkageActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.createScenes.CreateScenesActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.wisdomScenes.WisdomScenesActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.zishiying.SceneLoactionActivity_;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.ScenesBean;
import com.zalbelix.biz.airkeeper.net.newEntity.CustomScenesListBean;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;
import com.zalbelix.biz.airkeeper.utils.UMPointUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logger.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_scenes_play)
public class ScenesPlayFragment extends BaseSupportFragment implements ScenesPlayContract.IScenesPlayView {

    @ViewById(R.id.rv_play_adaptive) RecyclerView rvPlayAdaptive;
    @ViewById(R.id.rv_play_customize) RecyclerView rvPlayCustomize;
    @ViewById(R.id.iv_add_customize)
    ImageView ivAddCustomize;
    @ViewById(R.id.lly_rv_parent)
    LinearLayout llyRvParent;

    //普通场景的adapter
    private ScenesAdaptiveAdapter mAdaptiveAdapter;
    //自定义场景的adapter
    private ScenesCustomizeAdapter mCustomizeAdapter;

    /**
     * Set in initUI and null before it, which getCustomList checks.
     */
    private ScenesPlayContract.IPlayPresenter mWisdomPresenter;

    @AfterViews
    public void initUI(){
        // initUI runs each time a view is created, so each view gets a new presenter and a fresh
        // list request. getCustomListSuccess and getCustomListError use mCustomizeAdapter, so
        // their answer must not arrive before initRecycler below has set it.
        mWisdomPresenter = new ScenesPlayPresenter(this);

        //请求后台，获取数据
        getCustomList();
        initRecycler();
    }
    /**
     * 获取自定义条目列表
     */
    public void getCustomList () {
        if (mWisdomPresenter!=null) {
            mWisdomPresenter.getCustomList();
        }
    }
    private void initRecycler(){
        LinearLayoutManager adaptiveManager = new LinearLayoutManager(getActivity());
        LinearLayoutManager customizeLayoutManager = new LinearLayoutManager(getActivity());
        // Nested scrolling is off for both lists; the custom list's height is sized in
        // getCustomListSuccess to fit all of its rows.
        rvPlayAdaptive.setNestedScrollingEnabled(false);
        rvPlayCustomize.setNestedScrollingEnabled(false);
        rvPlayAdaptive.setLayoutManager(adaptiveManager);
        rvPlayCustomize.setLayoutManager(customizeLayoutManager);
        mAdaptiveAdapter = new ScenesAdaptiveAdapter(R.layout.item_scenes_wisdom);
        mCustomizeAdapter = new ScenesCustomizeAdapter(R.layout.item_scenes_customze_info);
        rvPlayAdaptive.setAdapter(mAdaptiveAdapter);
        rvPlayCustomize.setAdapter(mCustomizeAdapter);

        /**
         * 自定义模式开关切换监听
         */
        mCustomizeAdapter.setOnSwitchChange((isChecked, position) -> {
            // The row travels with its own request, so that operateScenesSuccess flips that row
            // even when another toggle or run was started before the answer came.
            CustomScenesListBean.CustomScenesListInfo scenesListBean = mCustomizeAdapter.getData().get(position);
            // The switch's new state becomes the flag string sent to the server: checked gives
            // "1", unchecked "0". The local enableFlag is not changed here; it flips only in
            // operateScenesSuccess.
            String enableFlag;
            if (isChecked) {
                enableFlag = "1";
            } else {
                enableFlag = "0";
            }
            mWisdomPresenter.operateScenes(scenesListBean.getPoolId(), enableFlag, position);
        });

        mCustomizeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The adapter registers only btn_hand_exe for child clicks. A tap starts the manual
            // run for that row's poolId and logs an analytics event with its id and name.
            if (view.getId() == R.id.btn_hand_exe) {
                CustomScenesListBean.CustomScenesListInfo scenesListBean = mCustomizeAdapter.getData().get(position);
                mWisdomPresenter.exeHandMode(scenesListBean.getPoolId());
                HashMap<String, String> umValuesMap = new HashMap<>();
                umValuesMap.put("custom_scenes_id", String.valueOf(scenesListBean.getPoolId()));
                umValuesMap.put("custom_scenes_name", scenesListBean.getSceneName());
                UMPointUtil.addOtherValuePoint(getActivity(), UMPointConstant.custom_scenes_exe, umValuesMap);
            }
        });

        /**
         * 自定义模式的item点击，进入设计页面，且是修改模式
         */
        mCustomizeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the scene editor in edit mode for this poolId under START_EDIT_CUSTOM, the
            // same code that creation uses, so onEditFinish handles both.
            CustomScenesListBean.CustomScenesListInfo scenesBean = mCustomizeAdapter.getData().get(position);
            //自定义场景id
            CreateScenesActivity_.intent(getContext())
                    .scenesId(scenesBean.getPoolId())
                    .isCreate(false)
                    .startForResult(START_EDIT_CUSTOM);
            HashMap<String, String> umValuesMap = new HashMap<>();
            umValuesMap.put("custom_scenes_id", String.valueOf(scenesBean.getPoolId()));
            umValuesMap.put("custom_scenes_name", scenesBean.getSceneName());
            UMPointUtil.addOtherValuePoint(getActivity(), UMPointConstant.custom_scenes_click, umValuesMap);
        });

        // Only scenes with an id of 7 or more go to the built-in list; ids 5, 7 and 9 would give a
        // list of 7 and 9. The kept ids also index the image table in ScenesAdaptiveAdapter.
        List<ScenesBean> wisdomScenesList = CustomScenesHelper.getWisdomScenesList();
        List<ScenesBean> tempList = new ArrayList<>();
        for (ScenesBean scenesBean : wisdomScenesList) {
            if (scenesBean.getId() >= 7) {
                tempList.add(scenesBean);
            }
        }
        mAdaptiveAdapter.setNewData(tempList);
        mAdaptiveAdapter.setOnItemClickListener((adapter, view, position) -> {
            ScenesBean bean = mAdaptiveAdapter.getData().get(position);
            // AI_SCENE and ENERGY_SCENE open their own screens and return early, so neither
            // reaches addUMPoint below. The AI screen gets the current custom rows as JSON.
            if (bean.getEnumID() == SceneEnum.AI_SCENE.getCode()) {
                UMPointUtil.addPoint(getActivity(),UMPointConstant.ailink_scene_click);  //友盟点击ai联动事件平台统计
                String customScenesJson = GsonUtils.toJson(mCustomizeAdapter.getData());
                CreateAILinkageActivity_.intent(this).customScenesStr(customScenesJson).start();
                return;
            }
            if (bean.getEnumID() == SceneEnum.ENERGY_SCENE.getCode()) {
                UMPointUtil.addPoint(getActivity(), UMPointConstant.ai_scene_click);  //友盟点击ai场景
                SceneLoactionActivity_.intent(this).start();
                return;
            }
            // Any other scene goes to WisdomScenesActivity_ as JSON in the "scenesBean" extra.
            String beanJson = new Gson().toJson(bean);

            WisdomScenesActivity_
                    .intent(getActivity())
                    .isShowHome(true)
                    .extra("scenesBean", beanJson)
                    .start();
            addUMPoint(bean.getEnumID());
        });
    }

    @Click(R.id.iv_add_customize)
    public  void addClick () {
        // Opens the editor in create mode; an OK result reloads the custom list through
        // onEditFinish.
        CreateScenesActivity_.intent(getContext()).isCreate(true).startForResult(START_EDIT_CUSTOM);
        UMPointUtil.addPoint(getActivity(), UMPointConstant.create_custom_scenes);  //友盟点击创建自定义场景
    }

    @Override
    public void getCustomListSuccess(CustomScenesListBean customScenesListBean) {
        Logger.i(new Gson().toJson(customScenesListBean));
        // A null answer leaves the list as it was.
        if (customScenesListBean != null) {
            List<CustomScenesListBean.CustomScenesListInfo> data = customScenesListBean.getData();
            int size = data.size();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rvPlayCustomize.getLayoutParams();
            // The height is 95 dp per row, converted to pixels, so 3 rows give dp2px(95f) * 3 and
            // an empty list gives height 0. setNewData then replaces every row with the server's
            // list.
            params.height = ConvertUtils.dp2px(95f) * size;
            rvPlayCustomize.setLayoutParams(params);
            mCustomizeAdapter.setNewData(data);
        }
    }

    /**
     * Called when any of the three presenter requests fails, not only the list load; the rows
     * already shown stay in place.
     */
    @Override
    public void getCustomListError(String msg) {
        // Rebinding puts each switch back to the flag the server last accepted.
        mCustomizeAdapter.notifyDataSetChanged();
    }

    @Override
    public void operateScenesSuccess(HaierBaseResultBean operateScenesBean, int position) {
        // The flag is flipped rather than set from the request: 0 becomes 1, and 1 or any other
        // value becomes 0. The position is the one captured when the toggle was sent.
        CustomScenesListBean.CustomScenesListInfo scenesBean = mCustomizeAdapter.getData().get(position);
        if(scenesBean.getEnableFlag()==0){
            scenesBean.setEnableFlag(1);
        }else {
            scenesBean.setEnableFlag(0);
        }
        mCustomizeAdapter.notifyDataSetChanged();
    }

    /**
     * Request code shared by the create and edit launches of CreateScenesActivity_.
     */
    public static final int START_EDIT_CUSTOM = 16;

    @OnActivityResult(START_EDIT_CUSTOM)
    void onEditFinish(int resultCode) {
        // A cancelled or other non-OK result does not reload the list.
        if(resultCode != Activity.RESULT_OK)
            return;
        Logger.e("关闭创建");
        getCustomList();
    }

    /**
     * Nothing to update here; the presenter has already shown the server's retInfo before calling
     * this.
     */
    @Override
    public void exeHandSuccess(HaierBaseResultBean haierBaseResultBean) {

    }

    /**
     * 友盟统计场景点击
     */
    private void addUMPoint(int enumID) {
        // Maps the built-in scene's enum id to a mode. An id with no mode, or a mode not listed
        // below, sends no event.
        ModeUtils.SCENES_MODE modeSceneType = ModeUtils.SCENES_MODE.fromTypeName(enumID);
        if (modeSceneType == null) {
            return;
        }
        switch (modeSceneType) {
            case POSITION_ADAPTAION_SCENE:
                UMPointUtil.addPoint(getActivity(), UMPointConstant.Location_adaptive_scene_click);  //友盟点击位置自适应场景
                break;
            case COMFORTABLE_SCENE:
                UMPointUtil.addPoint(getActivity(), UMPointConstant.AIComfortable_adaptive_scene_click);  //友盟点击AI舒适场景
                break;
            case ENERGY_SCENE:
                UMPointUtil.addPoint(getActivity(), UMPointConstant.AIEnergyconservation_adaptive_scene_click_);  //友盟点击Ai节能领域
                break;
            default:
                break;
        }
    }
}
