/*
 * Renders one row per SleepListInfo: a start–end range in HH:mm, the time left until the end as
 * hours and minutes, a label chosen by customFlag, buttons shown by invokeFlag, and a horizontal
 * list of room names. Binding an entry whose end time has passed and whose invokeFlag is 0 asks
 * the presenter given to setPresenter to stop that scene. The nested SlpRoomAdapter shows one room
 * name per item. main prints a remaining-time string for a fixed 20000000 ms gap.
 */
package com.zalbelix.biz.airkeeper.module.scenes.sleep;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.constant.enumFile.SceneEnum;
import com.zalbelix.biz.airkeeper.pojo.SleepListInfo;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;

import io.reactivex.annotations.Nullable;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SleepSceneAdapter extends BaseQuickAdapter<SleepListInfo, BaseViewHolder> {

    /**
     * Optional; while it is null, expired rows are drawn without a stop request.
     */
    SceneSleepContract.IPresenter presenter;

    public void setPresenter(SceneSleepContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shared by the start and end labels; 24-hour pattern, so 21:30 shows as 21:30, not 9:30.
     */
    SimpleDateFormat sdf;
    public SleepSceneAdapter(@Nullable List<SleepListInfo> data) {
        super(R.layout.item_sleep_scene, data);
        sdf = new SimpleDateFormat("HH:mm");
    }

    @Override
    protected void convert(BaseViewHolder helper, SleepListInfo item) {
        // Registers both buttons so the adapter's child-click listener receives their taps.
        helper.addOnClickListener(R.id.tv_func).addOnClickListener(R.id.tv_ai_mode);
        StringBuilder sb = new StringBuilder();

        Calendar c_start = Calendar.getInstance();
        c_start.setTimeInMillis(item.getStartTime());

        Calendar c_end = Calendar.getInstance();
        c_end.setTimeInMillis(item.getEndTime());
        sb.append(sdf.format(c_start.getTime()));
        sb.append(" - ");


        Calendar today = Calendar.getInstance();
        // Today's date at 00:00:00 plus one day gives the start of tomorrow; an end at 01:00
        // tomorrow is after it and gets the mark, an end at 23:00 today does not.
        today.set(today.get(Calendar.YEAR),today.get(Calendar.MONTH),today.get(Calendar.DAY_OF_MONTH),0,0,0);
        today.add(Calendar.DAY_OF_MONTH, 1);

        // Ends after midnight tonight: mark as next day
        if (c_end.after(today)) {
            sb.append("次日").append(" ");
        }


        // Seconds left until the end time; zero or negative once it has passed.
        long time = (item.getEndTime() - System.currentTimeMillis()) / 1000;
        // Sends stopScene with the scene code and the item id as strings; this happens on every
        // bind of such a row.
        if (time<=0&&presenter!=null&&item.getInvokeFlag()==0) {
            presenter.stopScene(SceneEnum.SLEEP_SCENE.getCode()+"", item.getId()+"");
        }
        String hourStr = "00:00";
        // Zero or negative time keeps 00:00. Example: 7500 s gives hour 2 and min 5 (7500 % 3600 =
        // 300, 300 / 60 = 5), each passed to addZeroForNum with width 2.
        if(time > 0) {
            int hour = (int)(time / 3600);
            int min = (int)(time % 3600 / 60);
            hourStr =  CommonUtils.addZeroForNum(hour+"", 2) + ":" + CommonUtils.addZeroForNum(min + "", 2);
        }


        sb.append(sdf.format(c_end.getTime()));
        // setGone(id, true) shows a view and false hides it: tv_func is visible when invokeFlag is
        // 0, tv_ai_mode when it is 1, and both are hidden for any other value. customFlag 0 picks
        // the first name label, any other value picks the second.
        helper.setText(R.id.tv_scene_name,item.getCustomFlag()==0?"推荐睡眠":"自定义睡眠")
                .setText(R.id.tv_start_end,sb.toString())
                .setGone(R.id.tv_func,item.getInvokeFlag()==0)
                .setGone(R.id.tv_ai_mode,item.getInvokeFlag()==1)
                .setText(R.id.tv_end_time, hourStr);
        String roomNameList = item.getRoomNameList();
        // A null or empty list clears rv_room_list. Otherwise names split on commas, so
        // "A,B" gives two rows.
        if (!TextUtils.isEmpty(roomNameList)) {
            // A new layout manager and SlpRoomAdapter are created on each bind, replacing whatever
            // the recycled row held.
            RecyclerView rvRoom = helper.getView(R.id.rv_room_list);
            rvRoom.setLayoutManager(new LinearLayoutManager(rvRoom.getContext(), LinearLayoutManager.HORIZONTAL,false));
            SlpRoomAdapter roomAdapter = new SlpRoomAdapter(Arrays.asList(roomNameList.split(",")));
            roomAdapter.bindToRecyclerView(rvRoom);
        } else {
            ((RecyclerView) helper.getView(R.id.rv_room_list)).setAdapter(null);
        }

    }


    /**
     * Standalone check of the remaining-time format: 20000000 ms gives time 20000 s, hour 5 and
     * min 33 (20000 − 18000 = 2000 s, 2000 / 60 = 33).
     */
    public static void main(String args[]){

        Calendar c_start = Calendar.getInstance();

        Calendar c_end = Calendar.getInstance();
        c_end.setTimeInMillis(c_end.getTimeInMillis() + 20000000L);

        int time = (int) (c_end.getTimeInMillis() -c_start.getTimeInMillis()  ) / 1000;
        String hourStr = "00:00";
        if(time > 0) {
            int hour = time / 3600;
            int min = time % 3600 / 60;
            hourStr =  CommonUtils.addZeroForNum(hour+"", 2) + ":" + CommonUtils.addZeroForNum(min + "", 2);
        }
        System.out.println("leftTime=" + hourStr);
    }
    /**
     * Inner, non-static adapter; each item string is one room name written to tv_room_name.
     */
    class SlpRoomAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SlpRoomAdapter(@Nullable List<String> data) {
            super(R.layout.item_sleep_scene_room, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_room_name,item);

        }
    }

}
