/*
 * Lets the user build a timed scene condition from an execution time in hours and minutes and a
 * repeat rule, and returns it to the caller as JSON. An existing condition arrives as a JSON extra
 * and is parsed in intentValue before any view exists. initUI then uses it to seed the picker's
 * start time and the displayed values. Tapping the time row shows a picker whose select callback
 * stores selectTime. Tapping the repeat row opens a popup that rewrites mCheckStr and mRuleIds
 * after backing them up, so that cancel can restore them. Save needs both a rule and a time,
 * writes them into mSceneTimeEntity and finishes with RESULT_OK.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.constant.enumFile.RuleDay;
import com.zalbelix.biz.airkeeper.module.scenes.wisdom.ScenesWisdomContract;
import com.zalbelix.biz.airkeeper.module.scenes.wisdom.ScenesWisdomPresenter;
import com.zalbelix.biz.airkeeper.net.entity.TestBean;
import com.zalbelix.biz.airkeeper.pojo.CustomScenesInfo;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;
import com.zalbelix.biz.airkeeper.utils.NumberUtils;
import com.zalbelix.biz.airkeeper.utils.PopUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_time_conditionn)
public class AddTimeConditionActivity extends BaseActivity implements ScenesWisdomContract.WisdomView {

    @ViewById(R.id.lly_time)
    LinearLayout llyTime;

    @ViewById(R.id.tv_time_value)
    TextView tvTimeValue;
    private TimePickerView mPvTime;

    @ViewById(R.id.lly_repeat)
    LinearLayout llyRepeat;

    @ViewById(R.id.tv_repeat_value)
    TextView tvRepeatValue;
    private PopupWindow mRepeatPop;
    private RadioGroup rgRepeatDay;
    private RadioButton rbEveryDay;
    private RadioButton rbWorkDay;
    private RadioButton rbWeekend;
    private RecyclerView rvCustomDay;

    /**
     * Time as "HH:mm", set either from the parsed entity or from the picker callback; it stays
     * null for a new condition until a time is picked, which blocks save.
     */
    private String selectTime;
    /**
     * 当前选择的周期规则
     */
    private String mCheckStr = "周";
    /**
     * 上一个选择的规则值
     */
    private String mCheckStrCopy = "周";
    /**
     * 当前选择的周期规则ids
     */
    private String mRuleIds = "";
    /**
     * 上一个选择的规则ids
     */
    private String mRuleIdsCopy = "";

    @ViewById(R.id.btn_save)
    Button btnSave;

    private PopUtil mPopHelper;
    private RepeatDayAdapter mDayAdapter;
    private ScenesWisdomContract.IWisdomPresenter iWisdomPresenter;
    /**
     * 定时未更改前的不会为空，新创建的值为null
     */
    @Extra
    String timeEntityStr;

    private Gson gson;
    /**
     * 此定时条件的实体
     */
    private CustomScenesInfo.SceneTimeEntity mSceneTimeEntity;
    /**
     * Result extra key under which the edited entity is returned as JSON.
     */
    public static final String TIME_ENTITY = "timeEntity";


    @Override
    public String title() {
        return getString(R.string.create_time_condition);
    }

    /**
     * Runs after the extras have been injected, so timeEntityStr is already set; it must finish
     * before initUI, because initPick reads selectTime.
     */
    @AfterInject
    void intentValue() {
        gson = new Gson();
        //创建条件时为null定时不为空
        if (!StringUtils.isEmpty(timeEntityStr)) {
            // Any existing cycle rule is not copied here; initUI copies it into mRuleIds.
            mSceneTimeEntity = gson.fromJson(timeEntityStr, CustomScenesInfo.SceneTimeEntity.class);
            selectTime = mSceneTimeEntity.getExecutionTime();
        } else
            mSceneTimeEntity = new CustomScenesInfo.SceneTimeEntity();
    }

    @Override
    public void initUI() {
        // The presenter must exist before initRepeatPop, because the day grid is filled from
        // iWisdomPresenter.getDay().
        iWisdomPresenter = new ScenesWisdomPresenter(this);
        tvRight.setVisibility(View.GONE);
        initPick();
        initRepeatPop();
        //定时执行条件不为空，说明这是修改定时不是新建的
        if (!StringUtils.isEmpty(mSceneTimeEntity.getExecutionTime())) {
            tvTimeValue.setText(mSceneTimeEntity.getExecutionTime());
        }
        // Restoring mRuleIds lets an unchanged condition be saved again without reopening the
        // repeat popup.
        if (!StringUtils.isEmpty(mSceneTimeEntity.getCycleRule())) {
            mRuleIds = mSceneTimeEntity.getCycleRule();
            tvRepeatValue.setText(CustomScenesHelper.getRuleDay(mSceneTimeEntity.getCycleRule()));
        }
    }

    private void initRepeatPop() {
        mPopHelper = new PopUtil();
        View mRepeatView = LayoutInflater.from(this).inflate(R.layout.layout_repeat_day_pop, null);
        initView(mRepeatView);
        // The popup width is 250 dp, converted to pixels for the current screen density.
        mPopHelper.setPopWidth(ConvertUtils.dp2px(250));
        mRepeatPop = mPopHelper.initPopupWindow(this, PopUtil.Location.CENTER, mRepeatView, false);
    }

    private void initView(View mRepeatView) {
        rgRepeatDay = mRepeatView.findViewById(R.id.rg_repeat_day);
        rbEveryDay = mRepeatView.findViewById(R.id.rb_everyday);
        rbWorkDay = mRepeatView.findViewById(R.id.rb_workday);
        rbWeekend = mRepeatView.findViewById(R.id.rb_weekend);
        rvCustomDay = mRepeatView.findViewById(R.id.rv_custom_day);

        // Cancel puts back the values that were backed up when the repeat row was tapped, undoing
        // the clearing done there.
        mRepeatView.findViewById(R.id.btnCancel).setOnClickListener(view -> {
            mCheckStr = mCheckStrCopy;
            mRuleIds = mRuleIdsCopy;
            mRepeatPop.dismiss();
        });

        mRepeatView.findViewById(R.id.btnSubmit).setOnClickListener(view -> {
            //需要重复的日期ids
            mRuleIds = "";
            if (rbEveryDay.isChecked()) {
                mCheckStr = rbEveryDay.getText().toString();
                mRuleIds = RuleDay.every.getRuleMode();
            } else if (rbWorkDay.isChecked()) {
                mCheckStr = rbWorkDay.getText().toString();
                mRuleIds = RuleDay.workday.getRuleMode();
            } else if (rbWeekend.isChecked()) {
                mCheckStr = rbWeekend.getText().toString();
                mRuleIds = RuleDay.weekend.getRuleMode();
            }

            // mCheckStr is still empty only when none of the three preset radios is checked, which
            // is the custom-day case.
            if (mCheckStr.isEmpty()) {
                mCheckStr = "周";
                List<TestBean.DemoBean> data = mDayAdapter.getData();
                String strSelectDay = "";
                for (TestBean.DemoBean demoBean : data) {
                    if (demoBean.isSelect()) {
                        mCheckStr += demoBean.getName() + "、";
                        strSelectDay += demoBean.getId() + ",";
                    }
                }
                // A length of at most 1 means only the "周" prefix is present, so no day was
                // ticked.
                if (mCheckStr.length() <= 1) {
                    ToastUtils.showShort("请选择自定义日期！");
                    mCheckStr = "";
                    return;
                }
                // This drops the trailing separator from both strings; for example, ticked ids 1
                // and 3 give "1,3," and then "1,3".
                mCheckStr = mCheckStr.substring(0, mCheckStr.length() - 1);
                mRuleIds = strSelectDay.substring(0, strSelectDay.length() - 1);
                // If the ticked days match a preset rule's ids, the preset's label is shown
                // instead of the listed day names.
                RuleDay ruleDay = RuleDay.fromTypeName(mRuleIds);
                if (ruleDay != null) {
                    mCheckStr = ruleDay.getContent();
                }
            }

            // This catches any path that left no ids, so the popup stays open with an empty label.
            if (StringUtils.isEmpty(mRuleIds)) {
                ToastUtils.showShort("请选择自定义日期！");
                mCheckStr = "";
                return;
            }

            tvRepeatValue.setText(mCheckStr);
            mRepeatPop.dismiss();
        });

        // Custom days are laid out five per row.
        rvCustomDay.setLayoutManager(new GridLayoutManager(this, 5));
        mDayAdapter = new RepeatDayAdapter(R.layout.item_repeat_day);
        rvCustomDay.setAdapter(mDayAdapter);
        mDayAdapter.setNewData(iWisdomPresenter.getDay());

        mDayAdapter.setOnItemClickListener((adapter, view, position) -> {
            TestBean.DemoBean item = mDayAdapter.getData().get(position);
            // Each tap flips the item's selection in place; the submit handler later reads these
            // flags from the adapter data.
            item.setSelect(!item.isSelect());
            mDayAdapter.notifyDataSetChanged();
        });

        // Only the custom option, which falls to the else branch, shows the day grid. mCheckStr is
        // cleared so that the custom branch of submit runs only in that case.
        rgRepeatDay.setOnCheckedChangeListener((radioGroup, checkId) -> {
            rvCustomDay.setVisibility(View.GONE);
            mCheckStr = "";
            if (checkId == R.id.rb_everyday) {
                mCheckStr = rbEveryDay.getText().toString();
            } else if (checkId == R.id.rb_workday) {
                mCheckStr = rbWorkDay.getText().toString();
            } else if (checkId == R.id.rb_weekend) {
                mCheckStr = rbWeekend.getText().toString();
            } else {
                rvCustomDay.setVisibility(View.VISIBLE);
            }
        });
    }

    @Click({R.id.lly_time, R.id.lly_repeat, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lly_time:
                mPvTime.show();
                break;
            case R.id.lly_repeat:
                // The current values are saved for cancel to restore, then cleared so that submit
                // always recomputes them from the popup state.
                mRuleIdsCopy = mRuleIds;
                mCheckStrCopy = mCheckStr;
                mRuleIds = "";
                mCheckStr = "";
                mPopHelper.showPop();
                break;
            case R.id.btn_save:
                // The rule is checked before the time, so a form missing both shows only the
                // repeat-day message.
                if (StringUtils.isEmpty(mRuleIds)) {
                    ToastUtils.showShort("请选择需要重复的日期");
                    return;
                } else if (StringUtils.isEmpty(selectTime)) {
                    ToastUtils.showShort("请选执行时间");
                    return;
                }

                mSceneTimeEntity.setCycleRule(mRuleIds);
                mSceneTimeEntity.setExecutionTime(selectTime);
                // The whole entity, including any fields parsed from the incoming JSON, is
                // serialized back to the caller.
                setResult(Activity.RESULT_OK, new Intent().putExtra(TIME_ENTITY, gson.toJson(mSceneTimeEntity)));
                finish();
                break;
            default:
                break;
        }
    }

    private void initPick() {
        // Seeds the wheels from selectTime, which is null for a new condition.
        Calendar selectDaTal = NumberUtils.getTime(selectTime);
        mPvTime = new TimePickerView.Builder(this, (date, v) -> {
            // Only hour and minute are kept in 24-hour form; for example, 7:05 PM becomes "19:05".
            selectTime = new SimpleDateFormat("HH:mm").format(date);

            tvTimeValue.setText(selectTime);
        }).setType(new boolean[]{false, false, false, true, true, false})
                //分别对应年月日时分秒，默认全部显示
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setSubmitText(getString(R.string.confirm))//确认按钮文字
                .setContentSize(16)
                .setTitleSize(14)
                .setOutSideCancelable(true)
                .isCyclic(true)//是否循环滚动
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setDate(selectDaTal)
                .setLineSpacingMultiplier(1.9f)
                .setLayoutRes(R.layout.layout_picker_view_time, v -> {
                    // The custom layout supplies its own buttons: returnData hands the wheel's
                    // current date to the select callback above before the dialog closes.
                    v.findViewById(R.id.btnSubmit).setOnClickListener(view1 -> {
                        mPvTime.returnData();
                        mPvTime.dismiss();
                    });
                    v.findViewById(R.id.btnCancel).setOnClickListener(view1 -> mPvTime.dismiss());
                })
                .setLabel("", "", "", "时", "分", "")
                .isDialog(true)
                .build();
    }
}
