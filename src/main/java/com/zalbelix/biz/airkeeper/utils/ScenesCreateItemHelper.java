/*
 * Inflates scene rows from one layout, fills the name and value text from the shared settings, and
 * inserts each row into a parent. Rows added while isDevice is true are kept in viewList so that
 * setEdit can later switch their trailing icon between a delete mark and an arrow.
 */
package com.zalbelix.biz.airkeeper.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.zalbelix.biz.airkeeper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds scene item rows. p is shared by every row this helper creates, so a setter affects rows
 * added after it. Each row keeps the tag, listener and click flag that were set when it was added.
 */
public class ScenesCreateItemHelper {

    /**
     * These fields point at the views of the row created last and are overwritten by every
     * createItem call.
     */
    private View mParentView;
    private LinearLayout lly_item_click;

    private TextView tv_device_name;
    private TextView tv_value;
    private ImageView iv_device_setting;
    private ItemParams p;

    public ScenesCreateItemHelper(Context mContext) {
        this.p = new ItemParams();
        p.mContext = mContext;
    }

    /**
     * Null or empty keys are ignored, so the previous key carries over to the next row.
     */
    public ScenesCreateItemHelper setKey(String data){
        if (data != null && !data.isEmpty())
            p.key = data;
        return this;
    }
    public ScenesCreateItemHelper setClick(boolean isClick){
        p.isClick = isClick;
        return this;
    }
    public ScenesCreateItemHelper setDevice(boolean isDevice) {
        p.isDevice = isDevice;
        return this;
    }

    /**
     * Only rows in viewList, those added while isDevice was true, get their icon changed.
     */
    public void setEdit(boolean isEdit){
        p.isEdit = isEdit;
        if (p.viewList == null || p.viewList.size() == 0)return;
        LogUtils.i(p.viewList.size());
        for (int i = 0; i < p.viewList.size(); i++){
            View view = p.viewList.get(i);
            // Each row's own icon is looked up by id, because iv_device_setting holds only the
            // last row's icon.
            ImageView ig = view.findViewById(R.id.iv_device_setting);
            if (isEdit)
                ig.setImageResource(R.mipmap.delete_x_red);
            else
                ig.setImageResource(R.mipmap.arrow_right);
        }
    }

    public ScenesCreateItemHelper setHand(boolean isHand){
        p.isHand = isHand;
        return this;
    }
    /**
     * Unlike setKey, an empty string is accepted and clears the value shown on later rows.
     */
    public ScenesCreateItemHelper setValue(String data){
        if (data != null)
            p.value = data;
        return this;
    }
    public ScenesCreateItemHelper setTag(Object data){
        if (data != null)
            p.tag = data;
        return this;
    }
    public ScenesCreateItemHelper setSettingListener(IDeviceClickListener data){
        if (data != null)
            p.listener = data;
        return this;
    }

    private View createItem() {
        mParentView = LayoutInflater.from(p.mContext).inflate(R.layout.layout_create_scenes_item, null);
        initParent();
        tv_device_name.setText(p.key);
        tv_value.setText(p.value);
        // INVISIBLE rather than GONE keeps the icon's space in the row layout.
        iv_device_setting.setVisibility((p.isHand) ? View.INVISIBLE : View.VISIBLE);
        final Object tag = p.tag;
        final IDeviceClickListener listener = p.listener;
        final boolean isClick = p.isClick;
        lly_item_click.setOnClickListener(view -> {
           // tag, listener and isClick are taken when the row is created, so later
           // changes to p do not affect rows already added.
           if (tag != null && listener != null && isClick)listener.settingClick(view, tag);
        });
        return mParentView;
    }

    public void addView(ViewGroup parent) {
        int count = parent.getChildCount();
        View view = createItem();
        // Inserting at count − 1 keeps the parent's current last child at the end; e.g. with 3
        // children the row goes to index 2 and the old last child moves to 3.
        if (count > 0)parent.addView(view, count -1);
        else parent.addView(view);
        // viewList grows with each device row and nothing here removes entries.
        if (p.isDevice)
            p.viewList.add(view);
    }


    private void initParent() {
        tv_device_name = mParentView.findViewById(R.id.tv_device_name);
        lly_item_click = mParentView.findViewById(R.id.lly_item_click);
        tv_value = mParentView.findViewById(R.id.tv_value);
        iv_device_setting = mParentView.findViewById(R.id.iv_device_setting);
    }


    /**
     * Settings read by createItem; the defaults make rows clickable, not device rows, and with the
     * setting icon visible.
     */
    static class ItemParams{
        Context mContext;

        String key;
        String value;
        boolean isClick = true;
        boolean isDevice = false;
        boolean isEdit;
        boolean isHand = false;
        List<View> viewList = new ArrayList<>();

        Object tag;
        IDeviceClickListener listener;
    }

    /**
     * Called with the clicked row and the tag captured for that row.
     */
    public interface IDeviceClickListener {
        void settingClick(View v, Object tag);
    }

}
