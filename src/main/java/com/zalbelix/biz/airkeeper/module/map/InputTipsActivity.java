/*
 * Lets the user type a place name, asks the AMap input-tips service for suggestions on each text
 * change, and returns the chosen suggestion to the caller as JSON. Each change builds a new query
 * and request, and only the newest request is kept in mInputTips, so replies from older requests
 * are dropped. A reply that takes the code-1000 branch is filtered to tips that carry a point and
 * then shown in the list. Picking a row sets RESULT_OK and finishes. Clearing the text empties the
 * list and drops the pending request.
 */
package com.zalbelix.biz.airkeeper.module.map;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_input_tips)
public class InputTipsActivity extends BaseActivity implements TextWatcher, Inputtips.InputtipsListener {

    @ViewById(R.id.ic_input_tips)
    AutoCompleteTextView tvInputTips;

    @ViewById(R.id.iv_clear_search)
    ImageView ivClear;

    @ViewById(R.id.rv_tips_search)
    RecyclerView rvTipsSearch;

    /**
     * Backs the suggestion list. Its data is replaced as a whole by setNewData on each accepted
     * reply and on clearing.
     */
    TipAdapterNew mTipAdapterNew;

    /**
     * Holds only the latest request. Callbacks compare against it to ignore stale replies, and
     * null means no reply should be shown.
     */
    Inputtips mInputTips;
    InputtipsQuery mQuery;

    ArrayAdapter<String> cityAdapter;


    /**
     * Sent as the city of every query, with setCityLimit(true) restricting results to it. This
     * class never assigns it.
     */
    String city = "";

    @Override
    public String title() {
        return null;
    }

    @Override
    public void initUI() {
        tvInputTips.addTextChangedListener(this);

        rvTipsSearch.setLayoutManager(new LinearLayoutManager(this));

        mTipAdapterNew = new TipAdapterNew(R.layout.item_city_tips);

        // A child-view click in a row returns that row's tip, serialized with Gson under "tip", in
        // the intent that launched this screen.
        mTipAdapterNew.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = getIntent();
            intent.putExtra("tip", GsonUtils.toJson(mTipAdapterNew.getData().get(position)));
            // LocationMapActivity requires RESULT_OK before it reads "tip".
            setResult(RESULT_OK, intent);
            finish();
        });

        // The empty view appears whenever the data list is empty. That includes after clearing and
        // when every returned tip lacked a point.
        mTipAdapterNew.setEmptyView(R.layout.layout_search_empty,rvTipsSearch);
        rvTipsSearch.setAdapter(mTipAdapterNew);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text hides the clear icon and nulls mInputTips, so a reply still in flight fails
        // the identity check. It also clears the list without sending a query.
        if (TextUtils.isEmpty(editable.toString())) {
            ivClear.setVisibility(View.INVISIBLE);
            mInputTips = null;
            mTipAdapterNew.setNewData(new ArrayList<>());
            return;
        }else {
            ivClear.setVisibility(View.VISIBLE);
        }

        // A fresh query and Inputtips object are built for every change rather than reused, so
        // each reply can be tied to the request that caused it.
        mQuery = new InputtipsQuery(editable.toString(), city);
        mQuery.setCityLimit(true);
        final Inputtips inputTips = new Inputtips(this, mQuery);
        mInputTips = inputTips;
        inputTips.setInputtipsListener((list, rCode) -> {
            // Reference comparison: typing "ab" then "abc" fires two requests, and if the "ab"
            // reply arrives last, mInputTips already points to the "abc" request and that reply is
            // ignored.
            if (inputTips == mInputTips) {
                onGetInputtips(list, rCode);
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    @Click(R.id.iv_clear_search)
    void clearSearch() {
        // Setting empty text triggers afterTextChanged, which hides the icon and clears the list.
        tvInputTips.setText("");
        tvInputTips.clearListSelection();
    }

    /**
     * removeIf needs API level 24.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Only code 1000 updates the list. Any other code is shown raw in a toast and leaves the
        // current list as it was.
        if (rCode == 1000) {
            // A null list also leaves the current suggestions in place.
            if (list == null) {
                return;
            }

            //只保留带坐标的提示
            list.removeIf(tip -> tip.getPoint() == null);
            mTipAdapterNew.setNewData(list);
        } else {
            ToastUtils.showShort(rCode + "");
        }
    }
}
