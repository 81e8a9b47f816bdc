/*
 * Shows a two-page tabbed dialog for one device, built by HtWarnFragment_ with isClean true and
 * false, plus a close icon and a hotline text. setDevice puts the device into the arguments and
 * onCreateView reads it back before initUI builds the pages. The starting page is chosen from the
 * device's two strainer values, not from a caller-supplied index.
 */
package com.zalbelix.biz.airkeeper.module.control.ht;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HtWarnDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Key under which setDevice stores the device and onCreateView reads it back.
     */
    private static final String DEVICE_ARG = "mDevice";

    private RoomDevice mDevice;

    View rootView;
    TabLayout tabLayoutWarn;
    ViewPager viewPager;
    ImageView ivClose;
    TextView tvHotline;
    List<Fragment>  fragments = new ArrayList<>();
    HtWarnFragment fragment1, fragment2;

    String [] titles = {"清洗", "更换"};


    /**
     * Call before the dialog is shown. The device also goes into the arguments, from which
     * onCreateView reads it, so a dialog made anew after rotation or process recreation has it.
     */
    public void setDevice(RoomDevice device) {
        mDevice = device;
        Bundle args = new Bundle();
        // putSerializable needs RoomDevice to be Serializable, and the cast in onCreateView relies
        // on the same type.
        args.putSerializable(DEVICE_ARG, device);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_ht_warn, null, false);
        // Replaces the field with the value from the arguments, so setDevice has to have been
        // called on this instance, or a recreated one must carry the saved arguments.
        mDevice = (RoomDevice) getArguments().getSerializable(DEVICE_ARG);
        initUI();
        return rootView;
    }

    private void initUI() {
        tabLayoutWarn = rootView.findViewById(R.id.tablayout_warn);
        viewPager = rootView.findViewById(R.id.vp_ht_warn);
        ivClose = rootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvHotline = rootView.findViewById(R.id.tv_warn_hotline);
        tvHotline.setOnClickListener(this);
        fragment1 = HtWarnFragment_.builder()
                .mDevice(mDevice)
                .isClean(true)
                .build();
        fragment2 = HtWarnFragment_.builder()
                .mDevice(mDevice)
                .isClean(false)
                .build();
        // Order fixes page positions: 0 is the isClean page and 1 the other one, matching titles.
        fragments.add(fragment1);
        fragments.add(fragment2);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        };
        viewPager.setAdapter(adapter);
        // Creates one tab per page from getPageTitle and keeps the selected tab in step with the
        // pager.
        tabLayoutWarn.setupWithViewPager(viewPager);

        // Opens the first page only when the clean value is strictly below the replace value; 30
        // and 80 open page 0, while 80 and 30, or equal values such as 50 and 50, open page 1.
        if (mDevice.getStrainerNeedCleanValue()<mDevice.getStrainerNeedReplaceValue()) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }


    }

    @Override
    public void onClick(View view) {
        // Close dismisses the dialog, and the hotline text passes a fixed number to
        // CommonUtils.callHotLine.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_warn_hotline:
                CommonUtils.callHotLine(getContext(), "4001234567");
                break;
        }
    }
}
