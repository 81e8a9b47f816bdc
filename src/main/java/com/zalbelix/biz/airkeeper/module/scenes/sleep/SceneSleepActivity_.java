/*
 * Extends SceneSleepActivity to fill its fields and connect its views. onCreate first runs init_,
 * which sets the preference, device-manager and string-array fields and registers this object with
 * its own OnViewChangedNotifier. It then calls the parent onCreate and sets the layout. Every
 * setContentView override fires that notifier, which calls onViewChanged to look up views by id,
 * attach click listeners that forward to the parent's handlers, and finally call init(). The
 * nested IntentBuilder_ builds the Intent that opens this screen from a Context, a platform
 * Fragment or a support Fragment.
 */
package com.zalbelix.biz.airkeeper.module.scenes.sleep;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager_;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SceneSleepActivity_
		extends SceneSleepActivity
		implements BeanHolder, HasViews, OnViewChangedListener
{

	/**
	 * Gets this activity as its listener in init_ and is fired from each setContentView override,
	 * so views are bound again after every layout change.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Backs getBean and putBean, with at most one entry per Class key.
	 */
	private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ( ) ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this instance's notifier so the static registerOnViewChangedListener call
		// inside init_ attaches to it; the previous notifier is put back once super.onCreate
		// returns, so later registrations go there instead.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate so prefBase, the value arrays and baseDeviceManager are
		// already set when the parent's onCreate runs.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after the notifier is restored, but this override still notifies
		// onViewChangedNotifier_, which runs onViewChanged and with it init().
		setContentView(R.layout.activity_scene_sleep);
	}

	@Override
	public <T extends View>T internalFindViewById(int id) {
		return findViewById(id);
	}

	/**
	 * Fills fields declared in the parent class: an SDKPref_ bound to this context, three string
	 * arrays read from resources, and the object DeviceManager_.getInstance_ returns for this
	 * context.
	 */
	private void init_(Bundle savedInstanceState) {
		Resources resources_ = this.getResources();
		prefBase = new SDKPref_(this);
		// Registers with whichever notifier onCreate installed, which is onViewChangedNotifier_.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		humiValues = resources_.getStringArray(R.array.humi_values);
		pm25Values = resources_.getStringArray(R.array.pm25_values);
		tvocValues = resources_.getStringArray(R.array.tvoc_values);
		baseDeviceManager = DeviceManager_.getInstance_(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Notifies only after the parent has attached the layout, so internalFindViewById can
		// already find the new views.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		// Same notification as the layout-id overload, for a view with layout params.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Same notification as the layout-id overload, for a bare view.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	/**
	 * The Context overload uses the context directly; the Fragment overloads below take the
	 * fragment's activity as context and keep the fragment so startForResult can start from it.
	 */
	public static SceneSleepActivity_.IntentBuilder_ intent(Context context) {
		return new SceneSleepActivity_.IntentBuilder_(context);
	}

	public static SceneSleepActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new SceneSleepActivity_.IntentBuilder_(fragment);
	}

	public static SceneSleepActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
		return new SceneSleepActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public<T >T getBean(Class<T> clazz) {
		return ((T) beans_.get(clazz));
	}

	@Override
	public<T >void putBean(Class<T> clazz, T bean) {
		// A second put for the same class replaces the first bean.
		beans_.put(clazz, bean);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
		ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
		tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
		layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
		ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
		tvContent = hasViews.internalFindViewById(R.id.tv_scenes_content);
		tvArea = hasViews.internalFindViewById(R.id.tv_area);
		layoutSleepParams = hasViews.internalFindViewById(R.id.layout_sleep_params);
		tvMoreSetting = hasViews.internalFindViewById(R.id.tv_more_setting);
		ivSleepMore = hasViews.internalFindViewById(R.id.iv_sleep_more);
		rvRoomList = hasViews.internalFindViewById(R.id.rv_room_list);
		ivArrow = hasViews.internalFindViewById(R.id.iv_arrow);
		llyScenesArea = hasViews.internalFindViewById(R.id.lly_scenes_area);
		rvSleepScene = hasViews.internalFindViewById(R.id.rv_sleep_scene);
		ivTempInfo = hasViews.internalFindViewById(R.id.iv_temp_info);
		ivHumiInfo = hasViews.internalFindViewById(R.id.iv_humi_info);
		ivWindInfo = hasViews.internalFindViewById(R.id.iv_wind_info);
		ivCo2Info = hasViews.internalFindViewById(R.id.iv_co2_info);
		ivTvocInfo = hasViews.internalFindViewById(R.id.iv_tvoc_info);
		ivPm25Info = hasViews.internalFindViewById(R.id.iv_pm25_info);
		tvSlpTimeVal = hasViews.internalFindViewById(R.id.tv_slp_time_val);
		tvSlpTempVal = hasViews.internalFindViewById(R.id.tv_slp_temp_val);
		tvSlpTempValNo = hasViews.internalFindViewById(R.id.tv_slp_temp_val_no);
		ivSlpTempArrow = hasViews.internalFindViewById(R.id.iv_slp_temp_arrow);
		tvSlpHumiVal = hasViews.internalFindViewById(R.id.tv_slp_humi_val);
		tvSlpHumiValNo = hasViews.internalFindViewById(R.id.tv_slp_humi_val_no);
		ivSlpHumiArrow = hasViews.internalFindViewById(R.id.iv_slp_humi_arrow);
		tvSlpWindVal = hasViews.internalFindViewById(R.id.tv_slp_wind_val);
		tvSlpWindValNo = hasViews.internalFindViewById(R.id.tv_slp_wind_val_no);
		ivSlpWindArrow = hasViews.internalFindViewById(R.id.iv_slp_wind_arrow);
		tvSlpCo2Val = hasViews.internalFindViewById(R.id.tv_slp_co2_val);
		tvSlpCo2ValNo = hasViews.internalFindViewById(R.id.tv_slp_co2_val_no);
		ivSlpCo2Arrow = hasViews.internalFindViewById(R.id.iv_slp_co2_arrow);
		tvSlpPm25Val = hasViews.internalFindViewById(R.id.tv_slp_pm25_val);
		tvSlpPm25ValNo = hasViews.internalFindViewById(R.id.tv_slp_pm25_val_no);
		ivSlpPm25Arrow = hasViews.internalFindViewById(R.id.iv_slp_pm25_arrow);
		tvSlpTvocVal = hasViews.internalFindViewById(R.id.tv_slp_tvoc_val);
		tvSlpTvocValNo = hasViews.internalFindViewById(R.id.tv_slp_tvoc_val_no);
		ivSlpTvocArrow = hasViews.internalFindViewById(R.id.iv_slp_tvoc_arrow);
		View view_more_setting = hasViews.internalFindViewById(R.id.layout_more_setting);
		View view_sleep_time = hasViews.internalFindViewById(R.id.layout_sleep_time);
		View view_sleep_temp = hasViews.internalFindViewById(R.id.layout_sleep_temp);
		View view_sleep_wind = hasViews.internalFindViewById(R.id.layout_sleep_wind);
		View view_sleep_co2 = hasViews.internalFindViewById(R.id.layout_sleep_co2);
		View view_sleep_pm25 = hasViews.internalFindViewById(R.id.layout_sleep_pm25);
		View view_sleep_tvoc = hasViews.internalFindViewById(R.id.layout_sleep_tvoc);
		View view_sleep_huimi = hasViews.internalFindViewById(R.id.layout_sleep_humi);
		View btn_device_exe = hasViews.internalFindViewById(R.id.btn_device_exe);
		// Each block below attaches one listener that calls the matching parent handler; the null
		// check skips views absent from the layout.
		if (ivBack!= null) {
			ivBack.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.onClickBack();
				}

			}
			);
		}
		if (view_more_setting!= null) {
			view_more_setting.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.onClickMore();
				}

			}
			);
		}
		// The area row is kept in the field llyScenesArea, unlike the other row containers, and
		// its click opens showArea.
		if (llyScenesArea!= null) {
			llyScenesArea.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.showArea();
				}

			}
			);
		}
		if (view_sleep_time!= null) {
			view_sleep_time.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.onClickTime();
				}

			}
			);
		}
		if (view_sleep_temp!= null) {
			view_sleep_temp.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.onClickTemp();
				}

			}
			);
		}
		if (view_sleep_wind!= null) {
			view_sleep_wind.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.onClickWind();
				}

			}
			);
		}
		if (view_sleep_co2!= null) {
			view_sleep_co2.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.onClickCo2();
				}

			}
			);
		}
		if (view_sleep_pm25!= null) {
			view_sleep_pm25.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.onClickPm25();
				}

			}
			);
		}
		if (view_sleep_tvoc!= null) {
			view_sleep_tvoc.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.onClickTvoc();
				}

			}
			);
		}
		// view_sleep_huimi holds the view with id layout_sleep_humi and forwards to onClickHumi.
		if (view_sleep_huimi!= null) {
			view_sleep_huimi.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.onClickHumi();
				}

			}
			);
		}
		// The six info icons get listeners separate from the row containers, each calling its own
		// ...Info handler.
		if (ivTempInfo!= null) {
			ivTempInfo.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.onClickTempInfo();
				}

			}
			);
		}
		if (ivHumiInfo!= null) {
			ivHumiInfo.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.onClickHumiInfo();
				}

			}
			);
		}
		if (ivWindInfo!= null) {
			ivWindInfo.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.onClickWindInfo();
				}

			}
			);
		}
		if (ivCo2Info!= null) {
			ivCo2Info.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.onClickCo2Info();
				}

			}
			);
		}
		if (ivTvocInfo!= null) {
			ivTvocInfo.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.onClickTvocInfo();
				}

			}
			);
		}
		if (ivPm25Info!= null) {
			ivPm25Info.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.onClickPm25Info();
				}

			}
			);
		}
		// The execute button forwards to onClickBtnExe.
		if (btn_device_exe!= null) {
			btn_device_exe.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					SceneSleepActivity_.this.onClickBtnExe();
				}

			}
			);
		}
		// Called last so init() sees every view field and listener already set; a second
		// setContentView would run init() again.
		init();
	}

	@Override
	void refreshAdapter() {
		// Queues the parent's refreshAdapter on the main thread through UiThreadExecutor with an
		// empty id and zero delay, so it can be called from any thread; the refresh runs later,
		// not inside this call.
		UiThreadExecutor.runTask("", new Runnable() {


			@Override
			public void run() {
				// The qualified super call reaches SceneSleepActivity.refreshAdapter rather than
				// this override, which would only queue itself again.
				SceneSleepActivity_. super .refreshAdapter();
			}

		}
		, 0);
	}

	/**
	 * Builds the Intent for SceneSleepActivity_ and keeps at most one fragment so a result can be
	 * delivered to it.
	 */
	public static class IntentBuilder_
			extends ActivityIntentBuilder<SceneSleepActivity_.IntentBuilder_>
	{

		/**
		 * Set only by the platform Fragment constructor.
		 */
		private Fragment fragment_;
		/**
		 * Set only by the support Fragment constructor.
		 */
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, SceneSleepActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// The fragment must already have an activity, because fragment.getActivity() becomes
			// the builder's context.
			super(fragment.getActivity(), SceneSleepActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), SceneSleepActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_!= null) {
					fragment_.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
					} else {
						context.startActivity(intent, lastOptions);
					}
				}
			}
			// Returned for chaining with the builder's context, whichever branch started the
			// activity.
			return new PostActivityStarter(context);
		}

	}

}
