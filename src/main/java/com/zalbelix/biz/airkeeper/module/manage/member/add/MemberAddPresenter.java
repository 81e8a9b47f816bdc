/*
 * Runs the three member-invite network calls for whichever screen created it and reports results
 * through that screen's IView callbacks. Each call shows loading, applies the shared schedulers
 * bound to the view, and hands results to an ObserverHandler that splits them into onSuccess and
 * onFail. inviteCheck and addMember report failures through typed callbacks with the error code.
 * inviteSendSms passes only the message to showError.
 */
package com.zalbelix.biz.airkeeper.module.manage.member.add;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;

public class MemberAddPresenter implements MemberAddContract.IPresenter {
    /**
     * The owning screen; set once in the constructor and used by every callback.
     */
    MemberAddContract.IView mView;

    public MemberAddPresenter(MemberAddContract.IView mView) {
        this.mView = mView;
    }


    @Override
    public void inviteCheck(String mobile, String spaceId) {
        mView.showLoading();
        RetrofitManager.getApiService().inviteCheck(mobile,spaceId)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean haierBaseResultBean) {
                        mView.inviteCheckSuccess();

                    }



                    @Override
                    public void onFail(String code, String message) {
                        // Forwards the code so the screen can tell an unregistered number from
                        // other failures.
                        mView.inviteCheckFail(code, message);
                    }

                });
    }

    @Override
    public void addMember(String mobile, String spaceId, String code, String nickname) {
        mView.showLoading();
        // The add step goes to the codeCheck endpoint, sending the user-entered code along with
        // the nickname.
        RetrofitManager.getApiService().codeCheck(mobile, spaceId, code, nickname)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean haierBaseResultBean) {
                        mView.addMemberSuccess();

                    }

                    @Override
                    public void onFail(String code, String message) {
                        mView.addMemberFail(code, message);
                    }

                });

    }

    @Override
    public void inviteSendSms(String mobile, String spaceId, String nickname) {
        mView.showLoading();
        RetrofitManager.getApiService().inviteSendSms(mobile, spaceId, nickname)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean haierBaseResultBean) {
                        mView.sendInviteSuccess();

                    }



                    @Override
                    public void onFail(String code, String message) {
                        // No typed callback here, so the screen gets only a generic error message
                        // and stays open.
                        mView.showError(message);
                    }

                });

    }

}
