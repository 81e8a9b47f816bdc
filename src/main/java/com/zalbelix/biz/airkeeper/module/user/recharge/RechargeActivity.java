/*
 * Shows the entries returned by one getCCIDList request and opens the recharge page for the one
 * tapped. initUI creates the presenter, gives the adapter the activity's own list and starts the
 * request. Then success or fail switches between the list with its notice and the empty view. A
 * tap on a row hands that row's bean to jumpToDetail, which starts the detail screen for a result.
 */
package com.zalbelix.biz.airkeeper.module.user.recharge;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity implements RechargeContract.View {

    /**
     * Set in initPresenter, which has to run before initData because initData calls through this
     * field.
     */
    private RechargePresenter rechargePresenter;

    @ViewById(R.id.rc_recharge)
    RecyclerView rc_rechargeList;

    @ViewById(R.id.tv_head_right)
    TextView tv_head_right;

    private RechargeListAdapter rechargeListAdapter;

    @ViewById(R.id.tvNotice)
    TextView tvNotice;
    @ViewById(R.id.ll_empty)
    LinearLayout ll_empty;

    @Override
    public void initUI() {

        initPresenter();
        // "View" here is RechargeContract.View, so android.view.View is written out in full
        tvRight.setVisibility(android.view.View.GONE);
        rc_rechargeList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this same list object, so success only has to add to dataBeans and
        // notify; assigning a new list to the field would leave the adapter showing the old one.
        rechargeListAdapter = new RechargeListAdapter(this, dataBeans);
        rc_rechargeList.setAdapter(rechargeListAdapter);
        initData();

        rechargeListAdapter.setOnRechargeItemClickListener(dataBean -> {
            if (dataBean != null) {
                jumpToDetail(dataBean);
            }
        });
    }

    private void initPresenter() {
        this.rechargePresenter = new RechargePresenter(this);
    }

    private void jumpToDetail(RechargeBean.DataBean dataBean) {
        // The iccId is passed as both systemName and iCCID and the mac as imuSerialCode, then the
        // screen is started with request code 0.
        RechargeDetailActivity_.intent(this)
                .systemName(dataBean.getIccId())
                .iCCID(dataBean.getIccId())
                .imuSerialCode(dataBean.getMac())
                .startForResult(0);
    }

    @Override
    public String title() {
        return "流量续费";
    }

    private List<RechargeBean.DataBean> dataBeans = new ArrayList<>();

    private void initData() {
        rechargePresenter.getCCIDList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils.hideSoftInputFromWindow(this);
    }

    @Override
    public void success(RechargeBean rechargeBean) {

        // A non-empty result is appended to whatever dataBeans already holds and the notice is
        // shown; an empty result shows the empty view and hides the list and notice.
        if (rechargeBean.getData().size() > 0) {
            dataBeans.addAll(rechargeBean.getData());
            rechargeListAdapter.notifyDataSetChanged();
            tvNotice.setVisibility(android.view.View.VISIBLE);
            ll_empty.setVisibility(android.view.View.GONE);
        } else {
            ll_empty.setVisibility(android.view.View.VISIBLE);
            rc_rechargeList.setVisibility(android.view.View.GONE);
            tvNotice.setVisibility(android.view.View.GONE);
        }

    }

    @Override
    public void fail(String errorCode, String message) {

        // A failure gives the same layout as an empty result, plus the message passed in as a
        // short toast.
        ll_empty.setVisibility(android.view.View.VISIBLE);
        rc_rechargeList.setVisibility(android.view.View.GONE);
        tvNotice.setVisibility(android.view.View.GONE);
        ToastUtils.showShort(message);
    }
}
