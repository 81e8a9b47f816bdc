/*
 * Lists a device's operation history page by page from a remote API. initUI turns deviceId into
 * the device's inner code and requests page 1, and the refresh layout then re-requests page 1 on
 * pull-down or the next page on load-more. Each record becomes a group (creation time, mobile)
 * holding one child with mode, temperature, wind speed and the other fields. pageNum is shared
 * state: load-more raises it first, and an empty page or a failure lowers it again.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.constant.Constant;
import com.zalbelix.biz.airkeeper.net.ApiService;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HistoryChildBean;
import com.zalbelix.biz.airkeeper.net.entity.HistoryGroupBean;
import com.zalbelix.biz.airkeeper.net.entity.QueryHistoryBean;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.widget.CustomRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_history)
public class HistoryActivity extends BaseActivity {
    @ViewById(R.id.tv_head_right)
    TextView tvRight;

    @Click(R.id.tv_back)
    void back() {
        finish();
    }

    @ViewById(R.id.tv_head_title)
    TextView tvTitle;
    @ViewById(R.id.rv_RecyclerView)
    RecyclerView rvRecyclerView;
    @ViewById(R.id.rv_refreshView)
    CustomRefreshLayout refreshView;
    @ViewById(R.id.tv_load_more)
    TextView tvLoadMore;
    /**
     * Created in initView over the same list instance that queryHistory clears and fills, so
     * notifyDataSetChanged shows those changes.
     */
    NewHistoryAdapter adapter;
    String innerCode;
    /**
     * Replaced in initUI before initView hands it to the adapter; it must not be reassigned
     * afterwards or the adapter would keep the old list.
     */
    private List<MultiItemEntity> list = new ArrayList<>();
    /**
     * One-based page sent to the API; pageCount is the page size, and both are sent as strings.
     */
    int pageNum = 1;
    int pageCount = 10;
    @Extra
    String deviceId;

    @Override
    public void initUI() {
        // An unknown device shows a toast and closes the screen; the log records only whether
        // deviceId was null.
        RoomDevice roomDevice = baseDeviceManager.getDeviceById(deviceId);
        if (roomDevice == null) {
            ToastUtils.showShort("获取设备信息失败");
            LogUtils.e("deviceId===>" + (deviceId == null));
            finish();
            return;
        }
        tvTitle.setText("历史操作");
        tvRight.setVisibility(View.GONE);
        innerCode = roomDevice.getDevId();
        list = new ArrayList<>();
        // Loads the first page right away; a non-empty result replaces the list contents.
        queryHistory(true);
        tvLoadMore.setVisibility(View.GONE);
        initView();
    }

    private void initView() {
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewHistoryAdapter(list);
        rvRecyclerView.setAdapter(adapter);
        refreshView.setAutoLoadMore(true);
        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-down always starts again from page 1 and clears the old rows once data
                // arrives.
                pageNum = 1;
                queryHistory(true);
                // The spinner is closed at once, without waiting for the request to finish.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page is advanced before the request and rolled back if the page comes back
                // empty or fails.
                pageNum++;
                queryHistory(false);
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * isRefresh chooses between replacing the list (page 1) and appending the next page, and
     * decides how empty results and errors are handled.
     */
    private void queryHistory(boolean isRefresh) {
        RetrofitManager.create(ApiService.class, Constant.getBaseUrl())
                .queryHistory(innerCode, pageNum + "", pageCount + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> {
                    if (result.ok()) {
                        // A page with at least one record switches the footer to its load-more
                        // text.
                        if (result.getData().getPageData() != null && result.getData().getPageData().size() > 0) {
                            if (isRefresh) {
                                list.clear();
                            }
                            tvLoadMore.setVisibility(View.VISIBLE);
                            tvLoadMore.setText(R.string.string_load_more);
                            // Each record becomes one group with exactly one child row, added in
                            // the order the API returns them.
                            for (int i = 0; i < result.getData().getPageData().size(); i++) {
                                QueryHistoryBean.DataBean.PageDataBean item = result.getData().getPageData().get(i);
                                List<HistoryChildBean> content = new ArrayList<>(i);
                                HistoryChildBean bean = new HistoryChildBean(item.getRunMode(), item.getSettingTemperature(), item.getWindSpeed());
                                bean.setOperationType(item.getOperationType());
                                bean.setSterilizeStatus(item.getSterilizeStatus());
                                bean.setDisinfectWind(item.getDisinfectWind());
                                content.add(bean);
                                HistoryGroupBean groupBean = new HistoryGroupBean(item.getCreateTime(), item.getMobile());
                                groupBean.setSubItems(content);
                                list.add(groupBean);
                            }
                        } else {
                            // An empty page on refresh clears the list and shows an empty-state
                            // toast. On load-more the list is kept and the footer says all data is
                            // loaded.
                            if (isRefresh) {
                                list.clear();
                                ToastUtils.showShort(R.string.string_no_empty_comt);
                            } else {
                                // Example: pageNum 3 goes to 4 on load-more, page 4 is empty, so
                                // it returns to 3 and the next load-more asks for page 4 again.
                                pageNum--;
                                ToastUtils.showShort(R.string.string_no_more_comt);
                                tvLoadMore.setText(R.string.string_load_alldata);
                            }
                        }
                        // Redraws after both the non-empty and empty branches, so a cleared list
                        // shows as empty.
                        adapter.notifyDataSetChanged();
                    } else {
                        // When the server rejects a request, the toast shows its retInfo, and a
                        // load-more rolls back the page it advanced.
                        if (!isRefresh) {
                            pageNum--;
                        }
                        ToastUtils.showLong(result.retInfo);
                    }
                }, throwable -> {
                    // A network or parse error also rolls back a load-more page and shows the
                    // throwable's message.
                    if (!isRefresh) {
                        pageNum--;
                    }
                    ToastUtils.showShort(throwable.getMessage());
                });
    }

    @Override
    public String title() {
        return null;
    }
}
