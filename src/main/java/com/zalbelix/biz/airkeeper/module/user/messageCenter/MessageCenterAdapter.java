/*
 * Binds each message-center row to the item_msg_center layout and picks an invitation block or a
 * comment block from the message's title code. Invitation rows show either a status text or the
 * agree/reject buttons, depending on the message status. Both kinds of row show an unread dot.
 * Child-view clicks are registered here and handled by whatever item-child click listener is set
 * on the adapter.
 */
package com.zalbelix.biz.airkeeper.module.user.messageCenter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.MessageCenterBean;

import java.util.List;

public class MessageCenterAdapter extends BaseQuickAdapter<MessageCenterBean, BaseViewHolder> {

    List<MessageCenterBean> dataList;
    /**
     * These status codes serve as switch labels; being final with literal values makes them
     * constants the switch can use.
     */
    private final String MSG_TODO = "0";
    private final String MSG_AGREE = "1";
    private final String MSG_REJECT = "2";
    private final String MSG_INVALID = "3";

    public MessageCenterAdapter(@Nullable List<MessageCenterBean> data) {
        //布局
        super(R.layout.item_msg_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageCenterBean item) {
        helper.setText(R.id.tv_time, item.getCreateTime());
        // Only a title code equal to FAMILY_INVITATION's "1" takes this branch; "2", "3", any
        // other code, or null (equals is called on the constant) uses the comment layout.
        if(MessageTitleEnum.FAMILY_INVITATION.code.equals(item.getMessageTitleCode())){
            //显示邀请相关布局
            helper.setGone(R.id.layout_msg_invite, true)
                    .setGone(R.id.layout_msg_comment, false)
                    .setVisible(R.id.iv_invite_point,item.isRead()?false:true)
                    .setText(R.id.tv_invite_content,item.getMessageContent())
                    .setGone(R.id.rl_btns,false)
                    .setGone(R.id.tv_msg_status,true);
            //0待确认、1同意、2拒绝、3失效
            switch(item.getMessageStatus()){
                case MSG_AGREE:
                    helper.setText(R.id.tv_msg_status, "已同意");
                    break;
                case MSG_REJECT:
                    helper.setText(R.id.tv_msg_status, "已拒绝");
                    break;
                case MSG_INVALID:
                    helper.setText(R.id.tv_msg_status, "邀请已失效");
                    break;
                case MSG_TODO:
                    // Only a pending invitation swaps the status text for the buttons, undoing the
                    // defaults set just above.
                    helper.setGone(R.id.rl_btns,true);
                    helper.setGone(R.id.tv_msg_status,false);
                    break;
                default:
                    break;
            }
            helper.addOnClickListener(R.id.btn_reject).addOnClickListener(R.id.btn_agree);
        }else{//评论相关
            helper.setGone(R.id.layout_msg_invite, false);
            helper.setGone(R.id.layout_msg_comment, true);
            helper.setText(R.id.tv_msg_remark, item.getRemark())
                    .setVisible(R.id.iv_comment_point,!item.isRead())
                    .setText(R.id.tv_msg_content, item.getMessageContent())
                    .addOnClickListener(R.id.rv_msg_detail);
            }
    }


}
