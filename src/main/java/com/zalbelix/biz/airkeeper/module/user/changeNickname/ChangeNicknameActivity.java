/*
 * Lets the user edit their nickname. The field starts with the stored nickname, and a tap on the
 * button validates the text, shows a loading indicator and sends it to the server in changeName.
 * On success the new name is written to preferences, a success message shows and the screen
 * finishes one second later through mHandler; on failure an error message shows. The text is held
 * in the nickName field between the click and the success callback, so a later click changes what
 * doSuccess stores.
 */
package com.zalbelix.biz.airkeeper.module.user.changeNickname;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.UserInfo;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.zalbelix.biz.airkeeper.utils.Loading;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_nickname)
public class ChangeNicknameActivity extends BaseActivity {

    @ViewById(R.id.edt_change_name)
    EditText edtChangeName;
    @ViewById(R.id.iv_change_name_clear)
    ImageView ivChangeNameClear;
    @ViewById(R.id.btn_change_name)
    Button btnChangeName;

    String nickName;

    @Override
    public String title() {
        return "修改昵称";
    }


    @Override
    public void initUI() {

        tvRight.setVisibility(View.GONE);

        CommonUtils.bindEdtClear(edtChangeName, ivChangeNameClear);

        edtChangeName.setText(prefBase.nickName().get());


    }


    @Click(R.id.btn_change_name)
    void onClickChangeName(){

        nickName = edtChangeName.getText().toString();

        // Empty input stops here with a warning, before the loading indicator or any request.
        if (TextUtils.isEmpty(nickName)){

            showWarnMsg("昵称不能为空");

            return;
        }

        // Counts UTF-16 chars: 20 passes, 21 is rejected.
        if (nickName.length()>20){
            showWarnMsg("昵称不能超过20个字符");

            return;
        }

        Loading.show(this,"加载中...");

        changeName();
    }

    int loadDuration = 5000;

    private final int MSG_LOAD_CANCEL_OK = 0x02;
    private final int MSG_LOAD_CANCEL_FAIL = 0x01;
    /**
     * Created with no explicit looper, so it is bound to the looper of the thread that constructs
     * the activity.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_LOAD_CANCEL_FAIL:

                    break;

                case MSG_LOAD_CANCEL_OK:

                    finish();

                    break;

            }
        }
    };


    @Background
    void changeName(){

        UserInfo info = new UserInfo();
        info.setNick(nickName);

        RetrofitManager.getCommService()
                .updateUserInfo(info)
                .compose(RxSchedulers.applySchedulers(this))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(this) {
                    @Override
                    public void onSuccess(HaierBaseResultBean response) {
                        doSuccess();
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        doFail(errorMsg);
                    }
                });
    }

    @UiThread
    void doSuccess(){

        prefBase.nickName().put(nickName);

        showSuccess("修改成功！");

        // finish runs 1000 ms later through MSG_LOAD_CANCEL_OK, and the success message stays on
        // screen in the meantime.
        mHandler.sendEmptyMessageDelayed(MSG_LOAD_CANCEL_OK, 1000);
    }

    @UiThread
    void doFail(String msg){
        showError("修改失败！");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the pending delayed finish, so it is never delivered after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);

    }
}
