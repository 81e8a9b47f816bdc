/*
 * RecyclerView adapter with one row per top-level comment: avatar, user name, time, text, reply
 * count and like count. The like icon and count are tinted by the bean's like state. Row taps, the
 * more-replies label, long presses and like taps go to a ComtActiveListener, which does the work.
 * With no listener set, these touches do nothing, apart from long presses still being consumed.
 * The list is swapped wholesale through refresh.
 */
package com.zalbelix.biz.airkeeper.module.comment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.net.entity.CommentBean;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.GradeVH> {

    /**
     * Held by reference, not copied; null counts as an empty list.
     */
    private List<CommentBean> mDataList;
    private Context context;
    RequestOptions requestOptions;
    int likeColor;
    int unLikeColor;
    DateFormat dateFormat = new SimpleDateFormat("yyyy-mm-dd");
    private ComtActiveListener activeListener;

    public void setActiveListener(ComtActiveListener listener) {
        this.activeListener = listener;
    }

    public GradeAdapter(Context context) {
        this(context, null);
    }

    /**
     * Swaps the list and rebinds all rows, since no per-item change is reported.
     */
    public void refresh(List<CommentBean> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    public GradeAdapter(Context context, List<CommentBean> commentBeans) {
        this.context = context;
        this.mDataList = commentBeans;
        requestOptions = new RequestOptions()
                .centerCrop()
                .error(R.drawable.ic_comt_portrait)
                .placeholder(R.drawable.ic_comt_portrait);
        // Blue tint for liked rows and grey otherwise, picked per row from isLike().
        likeColor = Color.parseColor("#4D7CD4");
        unLikeColor = Color.parseColor("#CCCCCC");
    }

    @NonNull
    @Override
    public GradeVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grade_list, viewGroup, false);
        return new GradeVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GradeVH viewHolder, int i) {

        CommentBean bean = mDataList.get(i);

        // Listeners are set again on every bind, so a recycled holder reports the bean now at its
        // position, not an earlier one.
        viewHolder.itemView.setOnClickListener(v -> {
            if (activeListener != null) {
                activeListener.onClickComment(bean);
            }
        });

        Glide.with(context)
                .load(bean.getPortraitUrl())
                .apply(requestOptions)
                .into(viewHolder.ivPortrait);

        // getCreateTime is treated as epoch milliseconds by the Date constructor.
        String time = CommonUtils.date2String(new Date(bean.getCreateTime()));
        viewHolder.tvPhone.setText(bean.getUserName());
        viewHolder.tvComtTime.setText(time);
        viewHolder.tvContent.setText(bean.getContent());
        // Concatenating "" picks the CharSequence overload of setText rather than the one that
        // takes a string resource id.
        viewHolder.tvReplyNum.setText(bean.getTotalReply() + "");
        viewHolder.tvLikeNum.setText(bean.getLikeNum() + "");

        viewHolder.tvLikeNum.setTextColor(bean.isLike() ? likeColor : unLikeColor);
        viewHolder.ivLike.setImageResource(bean.isLike() ? R.drawable.ic_ctrl_liked : R.drawable.ic_ctrl_unlike);
        // The more-replies label opens the comment exactly as a tap on the whole row does.
        viewHolder.tvMoreReplies.setOnClickListener(v -> {
            if (activeListener != null)
                activeListener.onClickComment(bean);
        });


        viewHolder.itemView.setOnLongClickListener(v -> {
            if (activeListener != null) {
                activeListener.deleteItem(bean);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });

        viewHolder.ivLike.setOnClickListener(v -> {
            if (activeListener != null) {
                activeListener.clickLike(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the tree
     * again.
     */
    class GradeVH extends RecyclerView.ViewHolder {

        ImageView ivPortrait;
        TextView tvPhone;
        TextView tvComtTime;
        TextView tvContent;
        TextView tvReplyNum;
        TextView tvLikeNum;
        ImageView ivLike;
        TextView tvMoreReplies;
        View viewDivide;

        public GradeVH(@NonNull View itemView) {
            super(itemView);

            tvMoreReplies = itemView.findViewById(R.id.tv_more_replies);
            ivLike = itemView.findViewById(R.id.iv_like);
            viewDivide = itemView.findViewById(R.id.view_divide);

            ivPortrait = itemView.findViewById(R.id.iv_portrait);
            tvPhone = itemView.findViewById(R.id.tv_phonenum);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvReplyNum = itemView.findViewById(R.id.tv_msg_num);
            tvLikeNum = itemView.findViewById(R.id.tv_like_num);
            tvComtTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
