/*
 * Pairs the three member requests the screen makes with the success callback the presenter answers
 * each one with. Failures are reported through showError, inherited from IBaseView.
 */
package com.zalbelix.biz.airkeeper.module.manage.member;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.pojo.MemberInfo;

import java.util.List;

public class MemberManageContract {

    interface IPresenter {
        void getMemberList(String spaceId);
        void deleteMember(String id,String mobile);
        void updateMember(String id,String name);
    }

    interface IView extends IBaseView {
        void getMemberSuccess(List<MemberInfo> dataList);
        void deleteMemberSuccess();
        void updateMemberSuccess();
    }

}
