/*
 * Lets the user choose the hours and weekdays during which a scene condition applies, and returns
 * them to the caller as an activity result. The incoming start, end and week-rule extras fill the
 * text views and decide whether the all-day switch starts on. The time picker writes "HH:mm"
 * strings back into startTime or endTime, as chosen by isStart. The repeat popup writes weekRule
 * and its label mCheckStr. On save, a checked all-day switch replaces the picked values with fixed
 * 00:00–23:59 every-day copies; otherwise each field must be non-empty, and the three strings are
 * sent back under the KEY_ constants.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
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

/**
 * @ClassName EffectiveTimeActivity
 * @Description 有效时间段
 */
@EActivity(R.layout.activity_effective_time)
public class EffectiveTimeActivity extends BaseActivity implements ScenesWisdomContract.WisdomView {

    /**
     * Result keys for the caller; they use the same names as the incoming extras, so values go in
     * and come back under one set of names.
     */
    public final static String KEY_START_TIME = "startTime";
    public final static String KEY_END_TIME = "endTime";
    public final static String KEY_WEEK_RULE = "weekRule";

    /**
     * Filled from the launching intent and then overwritten in place by the picker and the repeat
     * popup, so at save time they hold the current selection rather than the original input.
     */
    @Extra
    String startTime;
    @Extra
    String endTime;
    @Extra
    String weekRule;
    private Gson gson;

    @ViewById(R.id.lly_time)
    LinearLayout llyTime;
    @ViewById(R.id.lly_gray_drop)
    LinearLayout llyGrayDrop;
    @ViewById(R.id.switch_scenes_open)
    Switch switchTime;
    @ViewById(R.id.tv_start_time)
    TextView tvStartTime;
    @ViewById(R.id.tv_end_time)
    TextView tvEndTime;
    @ViewById(R.id.tv_repeat)
    TextView tvRepeat;


    private TimePickerView mPvTime;

    private ScenesWisdomContract.IWisdomPresenter iWisdomPresenter;
    private PopupWindow mRepeatPop;
    private RepeatDayAdapter mDayAdapter;
    private RadioGroup rgRepeatDay;
    private RadioButton rbEveryDay;
    private RadioButton rbWorkDay;
    private RadioButton rbWeekend;
    private RecyclerView rvCustomDay;

    /**
     * Label shown in tvRepeat for the chosen rule; while the repeat popup is open, an empty value
     * means the custom-day grid is the active choice, which tells the submit handler to build the
     * rule from the selected days.
     */
    private String mCheckStr = "周";
    private PopUtil mPopHelper;
    /**
     * Tells the shared picker callback which field a confirmed time belongs to; the start and end
     * row taps set it before showing the picker.
     */
    private boolean isStart = true;
    /**
     * True when the start extra is 00:00 and each later non-empty extra matches 23:59 or the
     * every-day rule; it sets the switch's initial state.
     */
    private boolean isAllDay = false;
    @Override
    public String title() {
        return getString(R.string.create_scenes_timer);
    }

    @AfterInject
    void intentValue() {
        gson = new Gson();
    }

    @Override
    public void initUI() {
        // Created before initRepeatPop, whose day grid is filled from this presenter's getDay().
        iWisdomPresenter = new ScenesWisdomPresenter(this);
        tvRight.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(startTime)){
            tvStartTime.setText(startTime);
            // Each later non-empty extra can only narrow this flag: start 00:00, end 23:59 and the
            // every-day rule leave it true, while end 22:00 turns it false.
            isAllDay=startTime.equals("00:00");
        }
        if (!StringUtils.isEmpty(endTime)){
            tvEndTime.setText(endTime);
            isAllDay=isAllDay && endTime.equals("23:59");
        }
        if (!StringUtils.isEmpty(weekRule)){
            tvRepeat.setText(CustomScenesHelper.getRuleDay(weekRule));
            isAllDay=isAllDay && RuleDay.every.getRuleMode().equals(weekRule);
        }
        // Order matters: the popup listeners need the presenter created above, and switchAnim
        // reads the isAllDay value computed above.
        initPick();
        initRepeatPop();
        switchAnim();
    }

    @Click({R.id.lly_start_time, R.id.lly_end_time, R.id.lly_repeat,
            R.id.btn_save_scenes})
    public void onClick(View view) {
        // Both calendars are parsed via NumberUtils.getTime from the current strings, so the
        // picker reopens on the last chosen time of whichever row was tapped.
        Calendar startCalendar = NumberUtils.getTime(startTime);
        Calendar endCalendar = NumberUtils.getTime(endTime);
        switch (view.getId()) {
            //时间
            case R.id.lly_start_time:
                isStart = true;
                mPvTime.setDate(startCalendar);
                mPvTime.show();
                break;
            case R.id.lly_end_time:
                isStart = false;
                mPvTime.setDate(endCalendar);
                mPvTime.show();
                break;
            //重复提醒
            case R.id.lly_repeat:
                // Saves the rule and its label so the popup's cancel button can restore them, then
                // blanks both so the radio listener or the custom grid must set them again.
                mRuleIdsCopy=weekRule;
                mCheckStrCopy=mCheckStr;
                weekRule = "";
                mCheckStr = "";
                int checkedId = rgRepeatDay.getCheckedRadioButtonId();
                // Clearing and re-checking the same button makes RadioGroup fire its listener
                // again, which re-assigns weekRule and mCheckStr for a preset option after they
                // were blanked above; for the custom option the listener only shows the grid and
                // leaves the label empty.
                rgRepeatDay.clearCheck();
                rgRepeatDay.check(checkedId);
                mPopHelper.showPop();
                break;
            //保存
            case R.id.btn_save_scenes:
                // With the all-day switch on, the fixed copies set by checkSwitchAnim replace
                // whatever the picker and popup left, so the empty-field checks are skipped.
                if (switchTime.isChecked()){
                    startTime=startTimeCopy;
                    endTime=endTimeCopy;
                    weekRule=weekRuleCopy;
                }else {
                    if (StringUtils.isEmpty(startTime)) {
                        ToastUtils.showShort("请选择开始时间");
                        return;
                    } else if (StringUtils.isEmpty(endTime)) {
                        ToastUtils.showShort("请选择结束时间");
                        return;
                    }else if(StringUtils.isEmpty(weekRule)){
                        ToastUtils.showShort("请选重复提醒日期");
                        return;
                    }
                }
                // When NumberUtils.compareTime reports true for the start and end pair, the save
                // is refused with a toast saying the start must come before the end.
                if (NumberUtils.compareTime(startTime,endTime)){
                    ToastUtils.showShort("起始时间应在结束时间之前");
                    return;
                }
                // finish() then hands these three strings back to the launching screen.
                setResult(RESULT_OK, new Intent()
                        .putExtra(KEY_START_TIME, startTime)
                        .putExtra(KEY_END_TIME, endTime)
                        .putExtra(KEY_WEEK_RULE, weekRule));
                finish();
                break;
            default:
                break;
        }
    }
    //全天有效动画
    private void switchAnim(){
        // The switch is set before its listener is attached, so this initial state does not fire
        // the listener; the hide animation is run directly instead when the screen opens in
        // all-day mode.
        switchTime.setChecked(isAllDay);
        if (isAllDay) {
            checkSwitchAnim();
        }
        switchTime.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                checkSwitchAnim();
            }else {
                // Switching off plays the show and slide-down animators to reveal the time rows
                // again; the all-day copies stay set but are only read while the switch is
                // checked.
                Animator btnPlatformAnimator = AnimatorInflater.loadAnimator(this, R.animator.alpha_time_layout_show);
                btnPlatformAnimator.setTarget(llyTime);
                btnPlatformAnimator.start();
                Animator btnPlatformAlphaAnimator = AnimatorInflater.loadAnimator(this, R.animator.translation_buttom_down);
                btnPlatformAlphaAnimator.setTarget(llyGrayDrop);
                btnPlatformAlphaAnimator.start();
            }
        });
    }

    /**
     * Values used at save time while the switch is on; only checkSwitchAnim assigns them.
     */
    private String startTimeCopy,endTimeCopy,weekRuleCopy;
    /**
     * Copy of weekRule and mCheckStr taken when the repeat popup opens; the popup's cancel button
     * restores them.
     */
    private String mRuleIdsCopy,mCheckStrCopy;
    /**
     * Hides the time rows, slides the gray layer up and records the all-day copies: 00:00 to 23:59
     * with the every-day rule.
     */
    private void checkSwitchAnim(){
        Animator btnPlatformAnimator = AnimatorInflater.loadAnimator(this, R.animator.alpha_time_layout_hide);
        btnPlatformAnimator.setTarget(llyTime);
        btnPlatformAnimator.start();
        Animator btnPlatformAlphaAnimator = AnimatorInflater.loadAnimator(this, R.animator.translation_buttom_up);
        btnPlatformAlphaAnimator.setTarget(llyGrayDrop);
        btnPlatformAlphaAnimator.start();
        startTimeCopy="00:00";
        endTimeCopy="23:59";
        weekRuleCopy=RuleDay.every.getRuleMode();
    }

    //重复提醒
    private void initRepeatPop() {
        mPopHelper = new PopUtil();
        // The view is inflated without a parent because it becomes the popup's content rather than
        // part of the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_repeat_day_pop, null);
        initView(view);
        mPopHelper.setPopWidth(ConvertUtils.dp2px(250));
        // The popup is built once here and reused each time the repeat row is tapped.
        mRepeatPop = mPopHelper.initPopupWindow(this, PopUtil.Location.CENTER, view, false);
    }

    private void initView(View contentView) {
        rgRepeatDay = contentView.findViewById(R.id.rg_repeat_day);
        rbEveryDay = contentView.findViewById(R.id.rb_everyday);
        rbWorkDay = contentView.findViewById(R.id.rb_workday);
        rbWeekend = contentView.findViewById(R.id.rb_weekend);
        rvCustomDay = contentView.findViewById(R.id.rv_custom_day);
        contentView.findViewById(R.id.btnCancel).setOnClickListener(view -> {
            // Cancel undoes the blanking done when the popup opened, restoring the previous rule
            // and label.
            mCheckStr = mCheckStrCopy;
            weekRule = mRuleIdsCopy;
            mRepeatPop.dismiss();
        });
        contentView.findViewById(R.id.btnSubmit).setOnClickListener(view -> {
            //判断是否自定义日期
            if (StringUtils.isEmpty(mCheckStr)) {
                mCheckStr = "周";
                List<TestBean.DemoBean> dayList = mDayAdapter.getData();
                String customDay = "";
                for (TestBean.DemoBean bean : dayList) {
                    if (bean.isSelect()) {
                        // Example: selected days named A and B with ids 2 and 4 give the label
                        // 周A、B、 and the ids 2,4, — the trailing separators are cut below.
                        mCheckStr = mCheckStr + bean.getName() + "、";
                        customDay = customDay + bean.getId() + ",";
                    }
                }
                // If only the 周 prefix is left, no day was selected; the label is blanked again so
                // the next submit retries the custom path.
                if (mCheckStr.length() <= 1) {
                    mCheckStr = "";
                    ToastUtils.showShort("请选择自定义日期！");
                    return;
                }
                mCheckStr = mCheckStr.substring(0, mCheckStr.length() - 1);
                weekRule = customDay.substring(0, customDay.length() - 1);
                // If the id list matches a predefined RuleDay, that rule's own content replaces
                // the built label.
                RuleDay ruleDay = RuleDay.fromTypeName(weekRule);
                if (ruleDay!=null){
                    mCheckStr= ruleDay.getContent();
                }
            }
            // Guard for any path that reaches this point without a rule; the popup stays open.
            if (StringUtils.isEmpty(weekRule)){
                mCheckStr = "";
                ToastUtils.showShort("请选择自定义日期！");
                return;
            }
            // Only a successful submit updates the visible label; weekRule itself was already
            // changed by the radio listener or the loop above.
            tvRepeat.setText(mCheckStr);
            mRepeatPop.dismiss();
        });

        // 自定义日期
        rvCustomDay.setLayoutManager(new GridLayoutManager(this, 5));
        mDayAdapter = new RepeatDayAdapter(R.layout.item_repeat_day);
        rvCustomDay.setAdapter(mDayAdapter);
        mDayAdapter.setNewData(iWisdomPresenter.getDay());
        mDayAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            TestBean.DemoBean bean = mDayAdapter.getData().get(i);
            // Toggling changes the bean in the adapter's own list, which the submit handler later
            // reads through getData().
            bean.setSelect(!bean.isSelect());
            mDayAdapter.notifyDataSetChanged();
        });
        rgRepeatDay.setOnCheckedChangeListener((radioGroup, i) -> {
            // Each change first hides the grid and blanks the label. A preset option then sets
            // both the label and the rule. Any other id, including -1 from clearCheck, shows the
            // grid and leaves the label empty for the custom path.
            rvCustomDay.setVisibility(View.GONE);
            mCheckStr = "";
            if (i == R.id.rb_everyday) {
                mCheckStr = rbEveryDay.getText().toString();
                weekRule= RuleDay.every.getRuleMode();
            } else if (i == R.id.rb_workday) {
                mCheckStr = rbWorkDay.getText().toString();
                weekRule= RuleDay.workday.getRuleMode();
            } else if (i == R.id.rb_weekend) {
                mCheckStr = rbWeekend.getText().toString();
                weekRule= RuleDay.weekend.getRuleMode();
            } else {
                rvCustomDay.setVisibility(View.VISIBLE);
            }
        });
    }


    private void initPick() {
        mPvTime = new TimePickerView.Builder(this, (date, v) -> {
            // HH:mm keeps the same 24-hour form as the 00:00 and 23:59 values compared in initUI.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            String formatStr = format.format(date);
            if (isStart){
                startTime=formatStr;
                tvStartTime.setText(formatStr);
            }else {
                endTime=formatStr;
                tvEndTime.setText(formatStr);
            }

        })
                .setType(new boolean[]{false, false, false, true, true, false})//分别对应年月日时分秒，false则不显示
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.confirm))
                .setContentSize(16)
                .setTitleSize(14)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.LTGRAY)
                .setLineSpacingMultiplier(1.9f)
                .setLayoutRes(R.layout.layout_picker_view_time, v -> {
                    // The custom layout's submit must call returnData(), which runs the
                    // time-select callback above, before dismissing; cancel only dismisses, so
                    // nothing is written.
                    v.findViewById(R.id.btnSubmit).setOnClickListener(view -> {
                        mPvTime.returnData();
                        mPvTime.dismiss();
                    });
                    v.findViewById(R.id.btnCancel).setOnClickListener(view -> {
                        mPvTime.dismiss();
                    });
                })
                .setLabel("", "", "", "时", "分", "")
                .isDialog(true)
                .build();
    }

}
