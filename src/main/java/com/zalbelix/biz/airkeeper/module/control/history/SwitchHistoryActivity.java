/*
 * Shows the paged operation history of one device. It looks up the device from the deviceId and
 * spaceId extras and requests history pages by the device's devId. It swaps each entry's child
 * names for the aliases stored on the device, then lists the result through
 * SwitchHistoryProAdapter. pageNum and mDataList are shared between the refresh and load-more
 * listeners and the response handler. The adapter is handed mDataList itself, so clearing or
 * appending to that list and then calling notifyDataSetChanged is how the screen updates.
 */
package com.zalbelix.biz.airkeeper.module.control.history;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.constant.Constant;
import com.zalbelix.biz.airkeeper.net.ApiService;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.SwitchHistoryBean;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchBean;
import com.zalbelix.biz.airkeeper.widget.CustomRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_history)
public class SwitchHistoryActivity extends BaseActivity {

    @ViewById(R.id.tv_head_title)
    TextView tvTitle;
    @ViewById(R.id.tv_head_right)
    TextView tvRight;

    @ViewById(R.id.rv_RecyclerView)
    RecyclerView rvRecyclerView;
    @ViewById(R.id.rv_refreshView)
    CustomRefreshLayout refreshView;
    @ViewById(R.id.tv_load_more)
    TextView tvLoadMore;

    @Extra
    String deviceId;
    @Extra
    String spaceId;

    private List<MultiItemEntity> list = new ArrayList<>();
    private List<SwitchHistoryBean> mDataList = new ArrayList<>();
    SwitchHistoryProAdapter mAdapterPro;

    /**
     * pageNum is the 1-based page last requested, and pageCount is the page size. Both are sent as
     * strings with every request.
     */
    int pageNum = 1;
    int pageCount = 10;

    RoomDevice mCurDevice;
    String innerCode;
    /**
     * Maps a child's sign to its alias. It is built once from the device's child list and read by
     * reloadDataList for every history entry.
     */
    Map<String, String> nameMap;


    @Click(R.id.iv_head_back)
    void back() {
        finish();
    }

    @Override
    public String title() {
        return null;
    }

    @Override
    public void initUI() {
        tvTitle.setText("历史操作");
        tvRight.setVisibility(View.GONE);

        // The device must be found here: its devId becomes innerCode, the key every history
        // request uses, and its child list feeds the alias map.
        mCurDevice = baseDeviceManager.getDeviceBySpaceId(deviceId, spaceId);
        innerCode = mCurDevice.getDevId();

        // 获取别名map
        initNameMap();
        // These fresh lists are created before initView hands mDataList to the adapter, so
        // reassigning it after that point would leave the adapter bound to the old list.
        list = new ArrayList<>();
        mDataList = new ArrayList<>();


        // The first page is requested before initView runs, and the response handler calls
        // mAdapterPro, which initView sets up right after this call.
        queryHistory(true);

        tvLoadMore.setVisibility(View.GONE);

        initView();

    }

    private void initNameMap() {

        List<ZgbSwitchBean> childList = mCurDevice.getChildList();
        nameMap = new HashMap<>();

        // When two children share a sign, the later child's alias wins.
        for (ZgbSwitchBean bean : childList) {
            nameMap.put(bean.getChildSign(), bean.getChildAlias());
        }

    }

    private void initView() {
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterPro = new SwitchHistoryProAdapter(mDataList);
        mAdapterPro.bindToRecyclerView(rvRecyclerView);

        refreshView.setAutoLoadMore(true);
        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and replaces the shown rows once the response
                // arrives. The indicator is closed right away, not on completion.
                pageNum = 1;
                queryHistory(true);

                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // pageNum is raised before the request, and the handler lowers it again on an
                // empty page or an error. Going from 1 to 2 with nothing returned leaves it at 1,
                // so the next load-more asks for page 2 again.
                pageNum++;
                queryHistory(false);

                refreshLayout.finishLoadmore();
            }
        });
    }

    private void queryHistory(boolean isRefresh) {

        RetrofitManager.create(ApiService.class, Constant.getBaseUrl())
                .querySwitchHistory(innerCode, pageNum + "", pageCount + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (bean.ok()) {

                        // A non-empty page replaces the rows on refresh or is appended on
                        // load-more, with aliases applied first.
                        if (bean.getData().getPageData() != null && bean.getData().getPageData().size() > 0) {

                            if (isRefresh) {
                                mDataList.clear();
                                list.clear();
                            }
                            tvLoadMore.setVisibility(View.VISIBLE);
                            tvLoadMore.setText(R.string.string_load_more);
                            reloadDataList(bean.getData().getPageData());
                            mDataList.addAll(bean.getData().getPageData());

                        } else {
                            // An empty page on refresh empties the list. On load-more it undoes
                            // the page increment and marks everything as loaded.
                            if (isRefresh) {
                                list.clear();
                                mDataList.clear();
                                ToastUtils.showShort(R.string.string_no_empty_comt);
                            } else {
                                pageNum--;
                                ToastUtils.showShort(R.string.string_no_more_comt);
                                tvLoadMore.setText(R.string.string_load_alldata);
                            }
                        }

                        mAdapterPro.notifyDataSetChanged();

                    } else {
                        ToastUtils.showLong(bean.retInfo);
                    }
                }, throwable -> {
                    // On failure only a load-more rolls its page back, since a refresh already
                    // sits at page 1.
                    if (!isRefresh) {
                        pageNum--;
                    }
                    ToastUtils.showShort(throwable.getMessage());
                });
    }

    /**
     * Edits each DataBean in place: a name found in nameMap with a non-empty alias is replaced,
     * and any other name stays as the server sent it.
     */
    private void reloadDataList(List<SwitchHistoryBean> dataList) {

        for (SwitchHistoryBean bean : dataList) {

            List<SwitchHistoryBean.DataBean> childList = bean.getData();

            for (SwitchHistoryBean.DataBean dataBean : childList) {
                String childAlias = nameMap.get(dataBean.getName());

                if (!TextUtils.isEmpty(childAlias)) {
                    dataBean.setName(childAlias);
                }
            }

        }

    }


}
