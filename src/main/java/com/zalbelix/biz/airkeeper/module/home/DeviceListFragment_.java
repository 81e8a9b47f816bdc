/*
 * Subclass of DeviceListFragment that performs the work its annotations declare. onCreate reads
 * the fragment arguments and the preference and device manager beans, then calls initData; after
 * the view is created it finds rvDevice and refreshView and calls init. It runs sendPowerCmd on
 * BackgroundExecutor and posts recordOperation, doPowerFail and doPowerSuccess to the UI thread.
 * FragmentBuilder_ stores spaceId and roomId under the same keys that injectFragmentArguments_
 * reads back.
 */
package com.zalbelix.biz.airkeeper.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.widget.CustomRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceListFragment_
    extends DeviceListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_ and injectFragmentArguments_.
     */
    public final static String SPACE_ID_ARG = "spaceId";
    public final static String ROOM_ID_ARG = "roomId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the listener registered inside init_ attaches to
        // it, then restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null until onCreateView has stored the content view and again after onDestroyView
     * clears it.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Falls back to inflating the fragment's own layout when the parent creates no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_device_list_gray_bg, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields so a destroyed view is not kept; they are bound again on the next
        // onViewCreated.
        contentView_ = null;
        rvDevice = null;
        refreshView = null;
    }

    /**
     * Order matters: the arguments and baseDeviceManager must be set before initData, which reads
     * roomId and spaceId and queries the manager.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
        initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DeviceListFragment_.FragmentBuilder_ builder() {
        return new DeviceListFragment_.FragmentBuilder_();
    }

    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    @SuppressWarnings("unchecked")
    public <T_ extends Object> T_ getBean(Class<T_> clazz) {
        return ((T_) beans_.get(clazz));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T_ extends Object> void putBean(Class<T_> clazz, T_ bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Binds both views before init, because initRecycler uses rvDevice and refreshView straight
     * away.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        rvDevice = hasViews.internalFindViewById((R.id.rv_device));
        refreshView = hasViews.internalFindViewById((R.id.rv_refreshView));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments, or without a key, the matching field stays as it was.
        if (args!= null) {
            if (args.containsKey(SPACE_ID_ARG)) {
                spaceId = args.getString(SPACE_ID_ARG);
            }
            if (args.containsKey(ROOM_ID_ARG)) {
                roomId = args.getString(ROOM_ID_ARG);
            }
        }
    }

    @Override
    public void recordOperation(final int position) {
        // Posts the parent's method to the main thread with zero delay, so callers on SDK callback
        // threads can use it; doPowerFail and doPowerSuccess below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceListFragment_.super.recordOperation(position);
            }
        }, 0);
    }

    @Override
    public void doPowerFail(final int position, final boolean isChecked) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceListFragment_.super.doPowerFail(position, isChecked);
            }
        }, 0);
    }

    @Override
    public void doPowerSuccess(final int position, final String status) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceListFragment_.super.doPowerSuccess(position, status);
            }
        }, 0);
    }

    @Override
    void sendPowerCmd(final boolean isChecked, final RoomDevice device) {
        // Runs the parent's sendPowerCmd as a background task with no delay; any Throwable is
        // handed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DeviceListFragment_.super.sendPowerCmd(isChecked, device);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Sets arguments on a new DeviceListFragment_, so creating the fragment through this builder
     * makes spaceId and roomId available to init_.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<DeviceListFragment_.FragmentBuilder_, DeviceListFragment>
    {


        @Override
        public DeviceListFragment build() {
            DeviceListFragment_ fragment_ = new DeviceListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public DeviceListFragment_.FragmentBuilder_ spaceId(String spaceId) {
            args.putString(SPACE_ID_ARG, spaceId);
            return this;
        }

        public DeviceListFragment_.FragmentBuilder_ roomId(String roomId) {
            args.putString(ROOM_ID_ARG, roomId);
            return this;
        }

    }

}
