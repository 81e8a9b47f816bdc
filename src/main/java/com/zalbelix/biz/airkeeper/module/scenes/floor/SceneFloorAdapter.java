/*
 * Lists floor-heating devices, each as a header row with a collapsible nested list of its timers.
 * A header shows an icon, the device and room names, the number of enabled timers and the next
 * timer still due today. Tapping the header flips the item's showClockList flag and rebinds the
 * row. An expanded row builds a SceneFloorClockAdapter over the device's timer list, whose switch,
 * body and delete actions change that list, call the presenter and refresh this row. Editing a
 * timer goes back through the activity's showFloorAddClockPop.
 */
package com.zalbelix.biz.airkeeper.module.scenes.floor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.biz.constant.EnumRunMode;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;
import com.zalbelix.biz.airkeeper.pojo.ClockDevice;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.Loading2;
import com.zalbelix.biz.airkeeper.utils.Logg;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SceneFloorAdapter extends BaseQuickAdapter<ClockDevice, BaseViewHolder> {

    Context           context;
    SceneFloorPresenter presenter;
    SceneFloorActivity  sceneFloorActivity;
    public SceneFloorAdapter(Context context, SceneFloorPresenter presenter, SceneFloorActivity sceneFloorActivity) {
        super(R.layout.item_floor_device);
        this.context = context;
        this.presenter = presenter;
        this.sceneFloorActivity = sceneFloorActivity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClockDevice ad) {

        // The icon depends only on isAcFloor.
        helper.setImageResource(R.id.deviceTypeImg, ad.isAcFloor() ? R.mipmap.scenefloor_acfloor : R.mipmap.scenefloor_floor)
                .setText(R.id.deviceTypeT, ad.getDeviceName())
                .setText(R.id.roomNameT, ad.getRoomName());
        // Counts timers with status 1, whatever their day or time.
        helper.setText(R.id.clockCountT, String.valueOf(getOpenCount(ad.getDeviceJobList())));
        // A null or empty state string hides stateT (setGone with false) instead of showing a
        // blank label; getStateStr is evaluated twice per bind.
        if (TextUtils.isEmpty(getStateStr(ad.getDeviceJobList()))) {
            helper.setGone(R.id.stateT, false);
        } else {
            helper.setGone(R.id.stateT, true);
            helper.setText(R.id.stateT, getStateStr(ad.getDeviceJobList()));
        }

        // The expanded state lives on the data item, not on the view holder, so it survives
        // recycling and rebinding.
        if (!ad.showClockList) {
            helper.setGone(R.id.clockRV,false);
            helper.setImageResource(R.id.arrowImg,R.mipmap.scenefloor_arrow_down);
        } else {
            helper.setImageResource(R.id.arrowImg,R.mipmap.scenefloor_arrow_up);
            helper.setGone(R.id.clockRV,true);
            RecyclerView rv = helper.getView(R.id.clockRV);
            // A new nested adapter is built on every bind of an expanded row; this adapter and the
            // row's position are passed in for later refreshes.
            showClockList(this, helper.getAdapterPosition(), rv,ad.getDeviceJobList());
        }
        helper.getView(R.id.headLL).setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                // The position is read at click time through getAdapterPosition, so the refresh
                // targets the row's current place.
                ad.showClockList = !ad.showClockList;
                notifyItemChanged(helper.getAdapterPosition());
            }
        });
    }

    private int getOpenCount(List<ClockBean> list) {
        int count = 0;
        // A null or empty list gives 0.
        if (list != null && !list.isEmpty()) {
            for (ClockBean clock : list) {
                if (1 == clock.getStatus()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 获取有效定时
     */
    private String getStateStr(List<ClockBean> list) {
        // Picks the earliest enabled timer that applies today and is still ahead of now. Example
        // at 08:00 with enabled daily timers 07:00, 09:30 and 12:00: 07:00 has passed, and 930
        // beats 1200, so the result is "09:30 " plus its temperature and ℃ if its switch status is
        // "ON", otherwise the off label. No match returns null.
        if (list == null || list.isEmpty()) {
            return null;
        }
        ClockBean validClock = null;
        for (ClockBean clock : list) {
            if (1 == clock.getStatus()) {
                if (isRightDay(clock.getCycleRule())) {
                    if (isRightTime(clock.getExecutionTime())) {
                        if (validClock == null) {
                            validClock = clock;
                        } else {
                            // Strictly less, so among timers with equal times the first one in
                            // list order is kept.
                            if (getTimeInt(clock.getExecutionTime()) < getTimeInt(validClock.getExecutionTime())) {
                                validClock = clock;
                            }
                        }
                    }
                }
            }
        }
        if (validClock != null) {
            if ("ON".equals(validClock.getSwitchStatus())) {
                return validClock.getExecutionTime() + " " + validClock.getTempSetting() + "℃";
            } else {
                return validClock.getExecutionTime() + " 关机";
            }
        } else {
            return null;
        }
    }

    private boolean isRightDay(String cycle) {
        if (TextUtils.isEmpty(cycle)) {
            return false;
        } else if ("0".equals(cycle)) {
            return true;
        } else {
            // Calendar numbers Sunday 1 through Saturday 7. Subtracting one gives Monday 1, and
            // Sunday's 0 is mapped to 7. Example: Wednesday is 4, becomes 3, so cycle "135"
            // matches.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            today = today - 1;
            if (today == 0) {//周天
                today = 7;
            }
            return cycle.contains(String.valueOf(today));
        }
    }

    private boolean isRightTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        // The comparison is strict, so a timer set to the current minute already counts as past.
        // Example: now 08:05 gives 805, and a timer at 08:10 gives 810, so it is still ahead.
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        return getTimeInt(now) < getTimeInt(time);
    }

    private int getTimeInt(String clock) {
        // Drops the colons and reads HHmm as a number, e.g. "21:45" becomes 2145, which keeps time
        // order. A value that is not all digits after removing the colons throws
        // NumberFormatException.
        return Integer.parseInt(clock.replace(":", ""));
    }

    public void showClockList(SceneFloorAdapter rva, int positionDevice, RecyclerView rv,List<ClockBean> clockList ) {
        SceneFloorClockAdapter floadClockListAdapter = new SceneFloorClockAdapter();
        floadClockListAdapter.bindToRecyclerView(rv);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_clocklist_floor, null);
        if (emptyView != null) {
            floadClockListAdapter.setEmptyView(emptyView);
        }
        rv.setLayoutManager(new LinearLayoutManager(context));

        // position is the index in the nested timer list, and positionDevice is the device row
        // captured when that row was bound.
        floadClockListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.clockStatusSwitch: {
                        // 更新数据对象
                        ClockBean clock = clockList.get(position);
                        Switch mSwitch = (Switch) view;
                        // The switch has already flipped when this runs, so its checked state is
                        // the new status. The model changes first and the header row is rebound so
                        // the enabled count and next-timer text follow at once.
                        clock.setStatus(mSwitch.isChecked() ? 1 : 0);
                        // 同步到当前条目上
                        rva.notifyItemChanged(positionDevice);
                        // 更新服务器
                        presenter.changeClockStatus(clock, new ObserverHandler<HaierBaseResultBean>(presenter.getView()) {
                            @Override
                            public void onFail(String code, String msg) {
                                ToastUtils.showShort("删除失败，请稍后重试");
                                // On server failure the optimistic change is undone: the switch,
                                // the status flag and the header row are all reverted.
                                mSwitch.setChecked(!mSwitch.isChecked());
                                clock.setStatus(1 == clock.getStatus() ? 0 : 1);
                                rva.notifyItemChanged(positionDevice);
                            }

                            @Override
                            public void onSuccess(HaierBaseResultBean bean) {
                            }
                        });
                        break;
                    }
                    case R.id.bodyLL:
                        // Opens the edit popup for this device and the tapped timer through the
                        // activity.
                        sceneFloorActivity.showFloorAddClockPop(rva.getData().get(positionDevice), floadClockListAdapter.getData().get(position));
                        break;
                    case R.id.deleteTimeBtn:
                        String title = "确定要删除 " + clockList.get(position).getExecutionTime() + " 的定时吗？";
                        // Deletion asks for confirmation first. Cancelling closes the swipe menu,
                        // which requires the delete button's direct parent to be a
                        // SwipeMenuLayout.
                        new DialogUtils.Builder(context)
                                .setTitle(title)
                                .setMessage("详情页中的此定时将一并删除")
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((SwipeMenuLayout) view.getParent()).smoothClose();
                                    }
                                })
                                .setPositiveButton("删除", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The timer is read again from clockList by the same index
                                        // when the delete is confirmed.
                                        final ClockBean clock = clockList.get(position);
                                        presenter.deleteClock(clock.getId(), new ObserverHandler<HaierBaseResultBean>(presenter.getView()) {
                                            @Override
                                            public void onSuccess(HaierBaseResultBean haierBaseResultBean) {
                                                // Removing a device's last timer removes the whole
                                                // device row, in line with the activity listing only
                                                // devices that have timers. Otherwise only that
                                                // timer leaves the nested list, and the parent
                                                // rebinds to update its count.
                                                if (clockList.size() == 1) {
                                                    SceneFloorAdapter.this.getData().remove(positionDevice);
                                                    SceneFloorAdapter.this.notifyDataSetChanged();
                                                    rva.notifyDataSetChanged();
                                                } else {
                                                    clockList.remove(position);
                                                    floadClockListAdapter.notifyItemRemoved(position);
                                                    rva.notifyDataSetChanged();
                                                }
                                                // The presenter's view is cast to
                                                // SceneFloorActivity, so the presenter must be bound
                                                // to this screen.
                                                Loading2.showSuccess((SceneFloorActivity) presenter.getView(), "定时已删除");
                                            }

                                            @Override
                                            public void onFail(String code, String msg) {
                                                ToastUtils.showShort("删除失败，请稍后重试");
                                                Logg.e("删除失败", "msg=" + msg);
                                            }

                                        });
                                    }
                                })
                                .createDialogWithTwoBtnWithTitleRed()
                                .show();
                        break;
                }
            }
        });

        // These settings are applied before setNewData, so the first bind of the nested rows
        // already uses them.
        floadClockListAdapter.setE27(false);
        floadClockListAdapter.setWaterRunMode(EnumRunMode.Warm.getCode());
        floadClockListAdapter.setNewData(clockList);
    }

}
