/*
 * Popup for choosing a weekly repeat pattern, held as a 7-bit mask in repeatCode. Four radio
 * buttons set preset masks, seven switches toggle single bits, and each side refreshes the other
 * so both show the same mask. initRepeatData loads a mask before showing. The OK button reports
 * the mask and a readable label to OnRepeatSelectListener, while the close image only dismisses.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.zalbelix.biz.airkeeper.R;

import java.util.ArrayList;
import java.util.List;

public class SelectRepeatPop extends PopupWindow implements View.OnClickListener {
    RadioGroup groupRG;
    RadioButton onceRB;
    RadioButton weekdayRB;
    RadioButton weekendRB;
    RadioButton everydayRB;
    Switch day0Switch;
    Switch day1Switch;
    Switch day2Switch;
    Switch day3Switch;
    Switch day4Switch;
    Switch day5Switch;
    Switch day6Switch;
    OnRepeatSelectListener listener;
    /**
     * Bit 6 belongs to day0Switch and bit 0 to day6Switch; only the low seven bits are used.
     */
    private int repeatCode=0;
    /**
     * The order of this list fixes the bit mapping: position i maps to bit (size - 1 - i).
     * getResult also joins labels in this order.
     */
    List<Switch> list=new ArrayList<>();
    public SelectRepeatPop(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_select_repeat,null);
        setContentView(view);//设置视图
        initPopView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        view.findViewById(R.id.closeImg).setOnClickListener(this);
        view.findViewById(R.id.okBtn).setOnClickListener(this);
        groupRG=view.findViewById(R.id.groupRG);
        onceRB=view.findViewById(R.id.onceRB);
        weekdayRB=view.findViewById(R.id.weekdayRB);
        weekendRB=view.findViewById(R.id.weekendRB);
        everydayRB=view.findViewById(R.id.everydayRB);
        onceRB.setOnCheckedChangeListener(radioListener);
        weekdayRB.setOnCheckedChangeListener(radioListener);
        weekendRB.setOnCheckedChangeListener(radioListener);
        everydayRB.setOnCheckedChangeListener(radioListener);

        day0Switch=view.findViewById(R.id.day0Switch);
        day1Switch=view.findViewById(R.id.day1Switch);
        day2Switch=view.findViewById(R.id.day2Switch);
        day3Switch=view.findViewById(R.id.day3Switch);
        day4Switch=view.findViewById(R.id.day4Switch);
        day5Switch=view.findViewById(R.id.day5Switch);
        day6Switch=view.findViewById(R.id.day6Switch);
        list.add(day0Switch);
        list.add(day1Switch);
        list.add(day2Switch);
        list.add(day3Switch);
        list.add(day4Switch);
        list.add(day5Switch);
        list.add(day6Switch);
        for (Switch sw:list){
            sw.setOnCheckedChangeListener(switchListener);
        }
    }

    public void setListener(OnRepeatSelectListener listener) {
        this.listener = listener;
    }

    private void initPopView(View view) {}

    CompoundButton.OnCheckedChangeListener radioListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // isPressed filters out checks made through setChecked in refreshDayGroupUI, so only
            // user taps change repeatCode. An unchecked event is ignored because the newly checked
            // radio carries the value.
            if (!compoundButton.isPressed()){
                return;
            }
            if (!isChecked){
                return;
            }
            switch (compoundButton.getId()){
                case R.id.onceRB:
                    repeatCode=ONCE;
                    refreshDayUI();
                    break;
                case R.id.weekdayRB:
                    repeatCode=WEEKDAY;
                    refreshDayUI();
                    break;
                case R.id.weekendRB:
                    repeatCode=WEEKEND;
                    refreshDayUI();
                    break;
                case R.id.everydayRB:
                    repeatCode=EVERYDAY;
                    refreshDayUI();
                    break;
            }
        }
    };

    CompoundButton.OnCheckedChangeListener switchListener =new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (!compoundButton.isPressed()){
                return;
            }
            // Finds the tapped switch by id, then sets or clears its bit. Example: checking
            // day1Switch (i=1) gives index 5, so repeatCode |= 32.
            for(int i=0;i<list.size();i++){
                if (list.get(i).getId()==compoundButton.getId()){
                    int index=list.size()-1-i;
                    if (isChecked){
                        repeatCode=repeatCode|(1<<index);
                    }else {
                        repeatCode=repeatCode&(~(1<<index));
                    }
                    break;
                }
            }
            // Re-derives the radio group from the new mask. Example: turning on the switches at
            // positions 0 to 4 gives mask 124, and the weekday radio becomes checked.
            refreshDayGroupUI();
        }
    };
    private void checkState(){
        for(int i=0;i<list.size();i++){
            boolean isChecked=list.get(i).isChecked();
        }
    }
    /**
     * Preset masks in the same bit order. WEEKDAY (124) covers list positions 0 to 4, WEEKEND (3)
     * the last two, EVERYDAY (127) all seven, and ONCE none.
     */
    private final int ONCE=Integer.parseInt("0000000",2);
    private final int WEEKDAY=Integer.parseInt("1111100",2);
    private int WEEKEND=Integer.parseInt("0000011",2);
    private int EVERYDAY=Integer.parseInt("1111111",2);

    private void refreshDayGroupUI(){
        // clearCheck comes first so a previously checked radio does not stay on. A mask matching
        // no preset leaves every radio unchecked.
        groupRG.clearCheck();
        if (repeatCode==ONCE){
            onceRB.setChecked(true);
        }else if(repeatCode==WEEKDAY){
            weekdayRB.setChecked(true);
        }else if(repeatCode==WEEKEND){
            weekendRB.setChecked(true);
        }else if(repeatCode==EVERYDAY){
            everydayRB.setChecked(true);
        }else{
            onceRB.setChecked(false);
            weekdayRB.setChecked(false);
            weekendRB.setChecked(false);
            everydayRB.setChecked(false);
        }
    }

    private void refreshDayUI(){
        for(int i=0;i<list.size();i++){
            Switch sw=list.get(i);
            int index=list.size()-1-i;
            // Example: repeatCode 3 turns on only the switches at positions 5 and 6 (bits 1 and 0)
            // and turns the other five off.
            sw.setChecked((repeatCode&(1<<index))>0);
        }
    }
    /**
     * Sets the mask from code. The isPressed guards keep the resulting setChecked calls from
     * feeding back into repeatCode.
     */
    public void initRepeatData(int repeat){
        this.repeatCode=repeat;
        refreshDayGroupUI();
        refreshDayUI();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.closeImg:
                dismiss();
                break;
            case R.id.okBtn:
                if (listener!=null) {
                    // The label is built from the current switch states before the popup closes.
                    listener.onSelect(repeatCode,getResult());
                }
                dismiss();
                break;
        }
    }

    /**
     * Presets map to fixed labels. Any other mask is described by the texts of the checked
     * switches in list order, joined by "、" with no separator before the first. Example: mask 80
     * (bits 6 and 4) gives day0Switch's text, "、", then day2Switch's text.
     */
    private String getResult(){
        String dayStr;
        if (repeatCode==ONCE){
            dayStr="仅一次";
        }else if(repeatCode==WEEKDAY){
            dayStr="工作日";
        }else if(repeatCode==WEEKEND){
            dayStr="周末";
        }else if(repeatCode==EVERYDAY){
            dayStr="每天";
        }else{
            StringBuilder builder=new StringBuilder();
            for (Switch sw:list){
                if (sw.isChecked()){
                    if (!TextUtils.isEmpty(builder.toString())) {
                        builder.append("、");
                    }
                    builder.append(sw.getText().toString());
                }
            }
            dayStr=builder.toString();
        }
        return dayStr;
    }
    public interface OnRepeatSelectListener{
        void onSelect(int repeatCode, String repeatStr);
    }
}
