/*
 * Concrete subclass that supplies HtWarnFragment's wiring: in onCreate it reads the fragment
 * arguments and sets the bean fields, then it inflates the layout, binds the view fields once the
 * view exists and calls initUI, and releases them in onDestroyView. The two delayed methods are
 * overridden to post the parent's body to the UI thread after a fixed delay, and FragmentBuilder_
 * creates instances with their arguments packed into a Bundle.
 */
package com.zalbelix.biz.airkeeper.module.control.ht;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.VrvOperation_;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HtWarnFragment_ extends HtWarnFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String M_DEVICE_ARG = "mDevice";
    public static final String IS_CLEAN_ARG = "isClean";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current so init_ registers this fragment as its
        // listener, and the previous one is restored afterwards; init_ also runs before the
        // parent's onCreate, so arguments and op are ready there.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so binding at those times yields null
        // fields.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout when the parent returns no view; the container
        // attaches it later, hence false.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_ht_warn, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these drops references to the destroyed view tree; delayed tasks in the parent
        // check getView() before touching them.
        contentView_ = null;
        tvWarnPercent = null;
        progressView = null;
        tvWarnDesc = null;
        btnHtWarn = null;
        imgHtWarn = null;
        tvWarnTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before any view exists, so initUI sees them.
        injectFragmentArguments_();
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
        op = VrvOperation_.getInstance_(getActivity(),this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, which binds and fills the views, each time a view
        // is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; returns null for a class never stored.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvWarnPercent = (TextView) hasViews.internalFindViewById(R.id.tv_warn_percent);
        progressView = (ColorfulRingProgressView) hasViews.internalFindViewById(R.id.progressview_load);
        tvWarnDesc = (TextView) hasViews.internalFindViewById(R.id.tv_warn_desc);
        btnHtWarn = (Button) hasViews.internalFindViewById(R.id.btn_ht_warn);
        imgHtWarn = (ImageView) hasViews.internalFindViewById(R.id.img_ht_warn);
        tvWarnTitle = (TextView) hasViews.internalFindViewById(R.id.tv_warn_title);
        // Runs only after all six fields are bound, since initUI uses every one of them.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing Bundle or key leaves the field at its default, null or false.
        if (args_ != null) {
            if (args_.containsKey(M_DEVICE_ARG)) {
                mDevice = (RoomDevice) args_.getSerializable(M_DEVICE_ARG);
            }
            if (args_.containsKey(IS_CLEAN_ARG)) {
                isClean = args_.getBoolean(IS_CLEAN_ARG);
            }
        }
    }

    @Override
    public void initDescSuccess() {
        // The delay counts from this call, so the parent's body runs about 500 ms later on the UI
        // thread, not immediately.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HtWarnFragment_.super.initDescSuccess();
            }
        }, 500);
    }

    @Override
    public void updateUI() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HtWarnFragment_.super.updateUI();
            }
        }, 1000);
    }

    /**
     * Usage: builder().mDevice(d).isClean(true).build() returns an HtWarnFragment_ whose Bundle
     * holds both keys.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, HtWarnFragment> {
        @Override
        public HtWarnFragment build() {
            HtWarnFragment_ fragment_ = new HtWarnFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mDevice(RoomDevice mDevice) {
            // Stored as Serializable under M_DEVICE_ARG; injectFragmentArguments_ reads it back
            // with the same key.
            args.putSerializable(M_DEVICE_ARG, mDevice);
            return this;
        }

        public FragmentBuilder_ isClean(boolean isClean) {
            args.putBoolean(IS_CLEAN_ARG, isClean);
            return this;
        }
    }
}
