/*
 * Shows a drop-down popup with two single-select lists of spaces, one bound to home spaces and one
 * to company spaces. The constructor inflates the layout, creates an adapter for each list and
 * then attaches the click listeners, so these steps must stay in that order. Showing the popup
 * dims the host activity's window and dismissing restores it. Callers fill the home list with
 * setSpaceInfoList, and each item click marks that one item selected and reports its space id to
 * the registered listener.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.utils.PopUtil;

import java.util.ArrayList;
import java.util.List;

public class SpaceListPop extends PopupWindow {

    OnSpaceCheckListener mListener;
    RecyclerView rvSpaceHome;
    View divideView;
    RecyclerView rvSpaceCompany;
    List<SpaceInfo> homeSpaceList = new ArrayList<>();
    List<SpaceInfo> companySpaceList = new ArrayList<>();
    PopUtil mPopUtil = new PopUtil();
    Activity mContext;
    View rootView;
    SpaceListPopAdapter mHomeAdapter;
    SpaceListPopAdapter mCompanyAdapter;

    /**
     * 构造函数
     */
    public SpaceListPop(Activity mContext, int width) {
        // Height wraps the content; the width comes from the caller.
        super(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mContext = mContext;
        // The inflated view must exist before the list setup below looks up its recycler views.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_space_with_company_pop, null, false);
        setContentView(rootView);
        initHome();
        initCompany();
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // Runs last because it attaches listeners to both adapters, which are only created by the
        // two init calls above.
        initPopView();
    }


    public SpaceListPop(Activity activity) {
        // Default width is the full screen width less 40dp.
        this(activity, ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40));
    }

    private void initCompany() {
        rvSpaceCompany = rootView.findViewById(R.id.rv_space_company);
        rvSpaceCompany.setLayoutManager(new LinearLayoutManager(mContext));
        mCompanyAdapter = new SpaceListPopAdapter(companySpaceList);
        mCompanyAdapter.bindToRecyclerView(rvSpaceCompany);

    }

    private void initHome() {
        rvSpaceHome = rootView.findViewById(R.id.rv_space_home);
        rvSpaceHome.setLayoutManager(new LinearLayoutManager(mContext));
        mHomeAdapter = new SpaceListPopAdapter(homeSpaceList);
        mHomeAdapter.bindToRecyclerView(rvSpaceHome);

    }

    /**
     * A type of "1" hides the home list; any other value, including null, hides the company list.
     */
    public void hideSpaceByType(String type) {
        if ("1".equals(type)) {

            rvSpaceHome.setVisibility(View.GONE);
        } else {
            rvSpaceCompany.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Dims the whole host activity window while the popup is showing.
        backgroundAlpha(0.5f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        backgroundAlpha(0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores the activity window to fully opaque.
        backgroundAlpha(1f);
    }

    /**
     * Changes the alpha of the activity's own window, not of the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }


    public void setSpaceCheckListener(OnSpaceCheckListener listener) {
        this.mListener = listener;
    }

    public void setSpaceInfoList(List<SpaceInfo> spaceInfoList, List<SpaceInfo> floorSpaceInfoList, String spaceId) {
        if (spaceInfoList != null) {
            // Keeps a reference to the caller's list, so the floor entries added next go into that
            // same list.
            this.homeSpaceList = spaceInfoList;

            if (floorSpaceInfoList != null && !floorSpaceInfoList.isEmpty()) {
                homeSpaceList.addAll(floorSpaceInfoList);
            }

            // Marks every item whose id equals spaceId as selected and clears the mark on all
            // others.
            for (SpaceInfo temp : homeSpaceList) {
                if (TextUtils.equals(temp.getSpaceId(), spaceId)) {
                    temp.setSelected(true);
                } else {
                    temp.setSelected(false);
                }
            }
            mHomeAdapter.setNewData(homeSpaceList);
            // Because the floor items were added to this same list, its size counts them. For
            // example, 4 spaces plus 3 floors gives 7, which is more than 6, so the list height is
            // set to 264dp.
            if (spaceInfoList.size() > 6) {
                ViewGroup.LayoutParams layoutParams = rvSpaceHome.getLayoutParams();

                layoutParams.height = SizeUtils.dp2px(264f);
                rvSpaceHome.setLayoutParams(layoutParams);
            }

        }
    }

    private void initPopView() {
        divideView = rootView.findViewById(R.id.view_divide);
        mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every selection before marking the clicked row, so at most one home row
                // stays selected.
                for (int i = 0; i < mHomeAdapter.getData().size(); i++) {
                    mHomeAdapter.getData().get(i).setSelected(false);
                }
                mHomeAdapter.getData().get(position).setSelected(true);
                mHomeAdapter.notifyDataSetChanged();
                // The popup stays open after a click; only the id is passed on.
                if (mListener != null)
                    mListener.check(mHomeAdapter.getData().get(position).getSpaceId());
            }
        });
        mCompanyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same single-select handling as the home list, applied to the company adapter's
                // data.
                for (int i = 0; i < mCompanyAdapter.getData().size(); i++) {
                    mCompanyAdapter.getData().get(i).setSelected(false);
                }
                mCompanyAdapter.getData().get(position).setSelected(true);
                mCompanyAdapter.notifyDataSetChanged();
                if (mListener != null)
                    mListener.check(mCompanyAdapter.getData().get(position).getSpaceId());
            }
        });
    }

    class SpaceListPopAdapter extends BaseQuickAdapter<SpaceInfo, BaseViewHolder> {

        public SpaceListPopAdapter(@Nullable List<SpaceInfo> data) {
            // Each row uses the item_space layout.
            super(R.layout.item_space, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SpaceInfo item) {

            // setGone here shows the view when the flag is true, so the check icon appears only on
            // the selected row.
            helper.setText(R.id.tv_spacename, item.getSpaceName())
                    .setGone(R.id.iv_space_select, item.isSelected());
            // The divider is decided from the data: it is shown only on a type "2" row whose
            // nearest preceding type "1" or "2" row is type "1", or which has no such row.
            if (TextUtils.equals("1", item.getSpaceType())) {
                helper.setGone(R.id.view_divide, false);
            } else if (TextUtils.equals("2", item.getSpaceType())
                    && isFirstCompany(helper.getLayoutPosition() - getHeaderLayoutCount())) {
                helper.setGone(R.id.view_divide, true);
            } else {
                helper.setGone(R.id.view_divide, false);
            }

            // The selected row's name is also drawn in bold.
            if (item.isSelected()) {
                ((TextView) helper.getView(R.id.tv_spacename)).setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                ((TextView) helper.getView(R.id.tv_spacename)).setTypeface(Typeface.DEFAULT);
            }
        }

        /**
         * Scans backwards from the row before position; rows of any other type are skipped. For
         * example, with types 1, 1, 2, 2, index 2 first meets a "1" and returns true, while index
         * 3 first meets a "2" and returns false.
         */
        private boolean isFirstCompany(int position) {
            for (int i = position - 1; i >= 0; i--) {
                String type = getData().get(i).getSpaceType();
                if (TextUtils.equals("1", type)) return true;
                if (TextUtils.equals("2", type)) return false;
            }
            return true;
        }
    }

    /**
     * Receives the space id of the row the user clicked.
     */
    public interface OnSpaceCheckListener {
        void check(String scoId);
    }
}
