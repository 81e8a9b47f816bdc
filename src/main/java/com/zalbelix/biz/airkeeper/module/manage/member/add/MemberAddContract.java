/*
 * Pairs the add-member view callbacks with the presenter calls that trigger them; both member
 * screens implement the whole IView and leave the callbacks they never receive empty.
 */
package com.zalbelix.biz.airkeeper.module.manage.member.add;

import com.zalbelix.biz.airkeeper.base.IBaseView;

public class MemberAddContract {
    interface IView extends IBaseView {
        void inviteCheckSuccess();
        void inviteCheckFail(String code, String message);

        void addMemberSuccess();
        void addMemberFail(String code, String message);

        void sendInviteSuccess();
    }

    interface IPresenter {
        void inviteCheck(String mobile,String spaceId);//邀请成员检测

        void addMember(String mobile, String spaceId, String code, String nickname);

        void inviteSendSms(String mobile, String spaceId, String nickname);//给未注册手机发送邀请
    }
}
