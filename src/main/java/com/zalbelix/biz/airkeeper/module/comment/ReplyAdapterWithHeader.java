/*
 * RecyclerView adapter for one comment and its replies. Position 0 is a header row showing the
 * comment itself, and positions 1 to n show the comment's reply list in order. Each reply row
 * builds one styled line from the author, an optional reply-to name and the text, with the names
 * colored. Like, long-press, tap and reply actions go to a ComtActiveListener, and canReply hides
 * the reply button. refresh swaps the comment and rebinds everything.
 */
package com.zalbelix.biz.airkeeper.module.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.zalbelix.biz.airkeeper.net.entity.ReplyBean;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;

import java.util.Date;
import java.util.List;

public class ReplyAdapterWithHeader extends RecyclerView.Adapter<ReplyAdapterWithHeader.GradeVH> {

    /**
     * Only its size is read here; binding fetches replies again through mCommentBean.
     */
    private List<ReplyBean> mReplyList;
    private Context context;
    RequestOptions requestOptions;
    int likeColor;
    int unLikeColor;
    private CommentBean mCommentBean;
    private List<CommentBean> mDataList;
    /**
     * Two separate span objects are needed because calling setSpan twice with one object on the
     * same text moves the span instead of adding a second one.
     */
    private ForegroundColorSpan colorSpan;
    private ForegroundColorSpan colorSpan2;
    private ComtActiveListener activeListener;

    public void setActiveListener(ComtActiveListener listener) {
        this.activeListener = listener;
    }

    /**
     * bean must be non-null because its reply list is read at once; the new canReply takes effect
     * as rows are rebound.
     */
    public void refresh(CommentBean bean, boolean canReply) {
        this.mCommentBean = bean;
        this.mReplyList = mCommentBean.getReplyModelList();
        this.canReply = canReply;
        notifyDataSetChanged();
    }

    public ReplyAdapterWithHeader(Context context, CommentBean bean) {
        this(context, bean, true);
    }

    /**
     * Drives tvToReply visibility on reply rows; the header row ignores it.
     */
    boolean canReply = true;

    public ReplyAdapterWithHeader(Context context, CommentBean commentBeans, boolean canReply) {
        this.context = context;
        this.mCommentBean = commentBeans;
        mReplyList = commentBeans.getReplyModelList();
        this.canReply = canReply;
        requestOptions = new RequestOptions()
                .centerCrop()
                .error(R.drawable.ic_comt_portrait)
                .placeholder(R.drawable.ic_comt_portrait);
        colorSpan = new ForegroundColorSpan(Color.parseColor("#4d7cd4"));
        colorSpan2 = new ForegroundColorSpan(Color.parseColor("#4d7cd4"));

        likeColor = Color.parseColor("#4D7CD4");
        unLikeColor = Color.parseColor("#CCCCCC");
    }

    /**
     * View type of position 0; reply rows use 0.
     */
    private int HEADER_TYPE = 1;

    @NonNull
    @Override
    public GradeVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = null;
        // Header and reply rows inflate different layouts but share the same holder class.
        if (i == HEADER_TYPE)
            view = LayoutInflater.from(context).inflate(R.layout.item_reply_header, viewGroup, false);
        else
            view = LayoutInflater.from(context).inflate(R.layout.item_reply, viewGroup, false);

        return new GradeVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GradeVH viewHolder, int i) {

        // Position 0 always binds the parent comment and returns before the reply code.
        if (i == 0) {
            CommentBean bean = mCommentBean;
            Glide.with(context)
                    .load(bean.getPortraitUrl())
                    .apply(requestOptions)
                    .into(viewHolder.ivPortrait);

            String time = CommonUtils.date2String(new Date(bean.getCreateTime()));
            viewHolder.tvPhone.setText(bean.getUserName());
            viewHolder.tvComtTime.setText(time);
            viewHolder.tvContent.setText(bean.getContent());
            viewHolder.tvReplyNum.setText(bean.getTotalReply() + "");
            viewHolder.tvLikeNum.setText(bean.getLikeNum() + "");

            viewHolder.tvLikeNum.setTextColor(bean.isLike() ? likeColor : unLikeColor);
            viewHolder.ivLike.setImageResource(bean.isLike() ? R.drawable.ic_ctrl_liked : R.drawable.ic_ctrl_unlike);

            viewHolder.ivLike.setOnClickListener(v -> {
                if (activeListener != null) {
                    activeListener.clickLike(bean);
                }
            });

            viewHolder.itemView.setOnLongClickListener(v -> {
                if (activeListener != null) {
                    activeListener.deleteItem(bean);
                }
                return true;
            });

            // Only the header forwards plain taps; reply rows react to long press, like and the
            // reply label.
            viewHolder.itemView.setOnClickListener(v -> {
                if (activeListener != null) {
                    activeListener.onClickComment(bean);
                }
            });

            return;
        }

        // Position i maps to reply i-1 because the header takes slot 0.
        ReplyBean bean = mCommentBean.getReplyModelList().get(i - 1);


        SpannableStringBuilder builder = new SpannableStringBuilder();
        // getUserName must be non-null, since its length sets the span bounds below.
        String fristUserName = bean.getUserName();
        String secondName = "";
        String canReplyName = bean.getContent();
        builder.append(fristUserName);


        // The reply-to part is added only when a parent exists and has a non-empty name.
        if (bean.getParent() != null && !TextUtils.isEmpty(bean.getParent().getUserName())) {
            secondName = bean.getParent().getUserName();
            builder.append("回复");
            builder.append(secondName);
        }
        builder.append(":  ").append(canReplyName);

        // Worked example: for name "Ann" with no parent, the span covers 0 to 4, which is "Ann:".
        // With parent "Bob" the text is "Ann回复Bob:  hi". The first span covers 0 to 3, "Ann", and
        // the two characters 回复 sit at 3 and 4. Bob's span therefore runs from 3+2=5 to 3+3+3=9,
        // covering "Bob:".
        if (TextUtils.isEmpty(secondName)) {
            builder.setSpan(colorSpan, 0, fristUserName.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(colorSpan, 0, fristUserName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            int secondStart = fristUserName.length() + 2;
            int secondEnd = fristUserName.length() + secondName.length() + 3;
            builder.setSpan(colorSpan2, secondStart, secondEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        viewHolder.content.setText(builder);

        viewHolder.tvDateTime.setText(CommonUtils.date2String(new Date(bean.getCreateTime())));
        viewHolder.ivRpLike.setImageResource(bean.isLike() ? R.drawable.ic_ctrl_liked : R.drawable.ic_ctrl_unlike);
        viewHolder.tvRpLikeNum.setText(bean.getLikeNum() + "");
        viewHolder.tvRpLikeNum.setTextColor(bean.isLike() ? likeColor : unLikeColor);

        viewHolder.ivRpLike.setOnClickListener(v -> {
            if (activeListener != null) {
                activeListener.clickLike(bean);
            }
        });

        viewHolder.itemView.setOnLongClickListener(v -> {
            if (activeListener != null) {
                activeListener.deleteItem(bean);
            }
            return true;
        });

        viewHolder.tvToReply.setOnClickListener(v -> {
            if (activeListener != null) {
                activeListener.clickReply(bean);
            }
        });
        // Set on every bind so recycled rows follow the current canReply.
        viewHolder.tvToReply.setVisibility(canReply ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return HEADER_TYPE;
        else
            return 0;
    }


    @Override
    public int getItemCount() {
        // One header plus one row per reply; a null reply list yields zero rows, so the header is
        // hidden too.
        return mReplyList == null ? 0 : mReplyList.size() + 1;
    }


    /**
     * Holds lookups for both layouts. Fields whose ids are absent from the inflated layout stay
     * null, and each branch of onBindViewHolder uses only its own set.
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
        TextView content;
        TextView tvDateTime;
        View viewDivide;
        TextView tvToReply;
        TextView tvRpLikeNum;
        ImageView ivRpLike;

        public GradeVH(@NonNull View itemView) {
            super(itemView);

            tvMoreReplies = itemView.findViewById(R.id.tv_more_replies);
            ivLike = itemView.findViewById(R.id.iv_like);
            viewDivide = itemView.findViewById(R.id.view_divide);
            viewDivide = itemView.findViewById(R.id.view_divide);

            ivPortrait = itemView.findViewById(R.id.iv_portrait);
            tvPhone = itemView.findViewById(R.id.tv_phonenum);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvReplyNum = itemView.findViewById(R.id.tv_msg_num);
            tvLikeNum = itemView.findViewById(R.id.tv_like_num);
            tvComtTime = itemView.findViewById(R.id.tv_time);

            // The reply fields resolve the same ids as the header fields, so on a row content is
            // the same view as tvContent, tvDateTime as tvComtTime, and so on.
            content = itemView.findViewById(R.id.tv_content);
            tvDateTime = itemView.findViewById(R.id.tv_time);
            tvToReply = itemView.findViewById(R.id.tv_to_reply);
            tvRpLikeNum = itemView.findViewById(R.id.tv_like_num);
            ivRpLike = itemView.findViewById(R.id.iv_like);
        }
    }

}
