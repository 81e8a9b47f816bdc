/*
 * Turns a list of DataBean entries into rows of item_my_recharge_list, each showing the entry's
 * iccId, mac and spaceName. The list is held by reference, so the owner adds to it and then calls
 * notifyDataSetChanged. A tap on a row's ll_recharge passes that row's bean to the listener set
 * through setOnRechargeItemClickListener.
 */
package com.zalbelix.biz.airkeeper.module.user.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.airkeeper.R;

import java.util.List;

public class RechargeListAdapter extends RecyclerView.Adapter<RechargeListAdapter.MyViewHolder> {

    private Context context;
    private List<RechargeBean.DataBean> dataBeanList;

    private OnRechargeItemClickListener onRechargeItemClickListener;

    public RechargeListAdapter(Context context, List<RechargeBean.DataBean> dataBeanList) {
        this.context = context;
        // The caller's list is stored as given, not copied, so later changes to it appear after a
        // notify call.
        this.dataBeanList = dataBeanList;
    }

    public void setOnRechargeItemClickListener(OnRechargeItemClickListener onRechargeItemClickListener) {
        this.onRechargeItemClickListener = onRechargeItemClickListener;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_recharge_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Holders are recycled, so the click listener is rebuilt on every bind to capture the bean
        // now at this position.
        final RechargeBean.DataBean dataBean = dataBeanList.get(position);

        holder.ll_recharge.setOnClickListener(view -> {
            // The listener field is read at click time, so it can be set after rows are bound;
            // while it is null, taps do nothing.
            if (onRechargeItemClickListener != null) {
                onRechargeItemClickListener.onItemClick(dataBean);
            }

        });


        holder.tv_iccid_value.setText(dataBean.getIccId());
        holder.tv_imu_value.setText(dataBean.getMac());
        holder.tv_home_name.setText(dataBean.getSpaceName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_recharge;
        private TextView tv_imu_value;
        private TextView tv_iccid_value;
        private TextView tv_home_name;

        /**
         * The four views are looked up once per holder and reused on every bind.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_recharge = itemView.findViewById(R.id.ll_recharge);
            tv_imu_value = itemView.findViewById(R.id.tv_imu_value);
            tv_iccid_value = itemView.findViewById(R.id.tv_iccid_value);
            tv_home_name = itemView.findViewById(R.id.tv_home_name);
        }
    }

    public interface OnRechargeItemClickListener {
        void onItemClick(RechargeBean.DataBean ccidListBeanBean);
    }

}
