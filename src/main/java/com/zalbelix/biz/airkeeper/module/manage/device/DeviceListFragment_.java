/*
 * Subclass created in place of DeviceListFragment that does the AndroidAnnotations wiring. In
 * onCreate it creates the prefs, reads the fragment arguments and fetches the device manager, then
 * calls inject(). When the view exists it looks up rv_device and calls init(). The static builder
 * writes spaceId and roomId into the argument bundle under the same keys that
 * injectFragmentArguments_ reads back. It also keeps a per-instance bean map keyed by class.
 */
package com.zalbelix.biz.airkeeper.module.manage.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceListFragment_
    extends DeviceListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<>();
    public final static String ROOM_ID_ARG = "roomId";
    public final static String SPACE_ID_ARG = "spaceId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so the registration inside init_ lands on it. The
        // previous one is restored after super.onCreate, so registrations belonging to other
        // components do not mix with this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    @SuppressWarnings("unchecked")
    @Override
    public <T
        extends View >T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is null
        // then.
        return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is kept. Otherwise fragment_device_list is inflated
        // without being attached, since the container attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_device_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references lets a fragment kept by the pager drop its old view; the
        // next onViewCreated repeats the lookup and init().
        contentView_ = null;
        rvDevice = null;
    }

    /**
     * Order matters: prefs, listener registration, arguments, then the device manager. inject() is
     * called last, so it sees the arguments and beans already set.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        baseDeviceManager = DeviceManager_.getInstance_(getActivity());
        inject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, and so init(), only after super.onViewCreated, when contentView_ is
        // already set for internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view is looked up before init(), which uses rvDevice at once.
        rvDevice = hasViews.internalFindViewById(R.id.rv_device);
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves the field unchanged, which is null on a new instance.
        if (args_!= null) {
            if (args_.containsKey(SPACE_ID_ARG)) {
                spaceId = args_.getString(SPACE_ID_ARG);
            }
            if (args_.containsKey(ROOM_ID_ARG)) {
                roomId = args_.getString(ROOM_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DeviceListFragment >
    {


        @Override
        public DeviceListFragment build() {
            // Builds this subclass rather than the plain fragment, so the wiring above runs; args
            // is the bundle filled by the setters below.
            DeviceListFragment_ fragment_ = new DeviceListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ spaceId(String spaceId) {
            args.putString(SPACE_ID_ARG, spaceId);
            return this;
        }

        public FragmentBuilder_ roomId(String roomId) {
            args.putString(ROOM_ID_ARG, roomId);
            return this;
        }

    }

}
