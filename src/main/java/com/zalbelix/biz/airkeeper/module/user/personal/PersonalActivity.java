/*
 * Shows and edits the signed-in user's profile: portrait, nickname, phone and
 * province/city/district. The stored values come from prefBase and are redrawn on every resume,
 * and nickname, phone and password edits open their own screens. A location picked on the wheel
 * goes to PersonalPresenter, and only after the server accepts it does setLocSuccess write it to
 * prefBase and refresh the label. A portrait is picked or shot with cropping, shown at once, then
 * uploaded; the returned URL is stored and reloaded, and HomePresenter then fetches a chat token
 * that reconnects RongIM with the new user info.
 */
package com.zalbelix.biz.airkeeper.module.user.personal;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.module.home.HomeContract;
import com.zalbelix.biz.airkeeper.module.home.HomePresenter;
import com.zalbelix.biz.airkeeper.module.user.changeNickname.ChangeNicknameActivity_;
import com.zalbelix.biz.airkeeper.module.user.changePass.ChangePasswordActivity_;
import com.zalbelix.biz.airkeeper.module.user.changePhone.ChangePhoneActivity_;
import com.zalbelix.biz.airkeeper.net.entity.CommonUrlResultBean;
import com.zalbelix.biz.airkeeper.net.entity.RongCloudResultBean;
import com.zalbelix.biz.airkeeper.net.entity.RongCloudTokenBean;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.zalbelix.biz.airkeeper.utils.GetJsonDataUtil;
import com.zalbelix.biz.airkeeper.utils.VrfExtensionModule;
import com.zalbelix.biz.airkeeper.widget.RoundImageView;
import com.wheelview.lljjcoder.Interface.OnCityItemClickListener;
import com.wheelview.lljjcoder.bean.CityBean;
import com.wheelview.lljjcoder.bean.DistrictBean;
import com.wheelview.lljjcoder.bean.ProvinceBean;
import com.wheelview.lljjcoder.citywheel.CityConfig;
import com.wheelview.lljjcoder.style.citypickerview.CityPickerView;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logger.Logger;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.json.JSONArray;

@EActivity(R.layout.activity_personal)
public class PersonalActivity extends TakePhotoImplActivity implements PersonalContract.IView, HomeContract.IView {

    /**
     * Recreated on every resume by initUIonResume. The city picker listener reads this field when
     * it fires, so it always uses the newest instance.
     */
    PersonalContract.IPresenter mPresenter;
    /**
     * Set once in initUI. It is used only to fetch chat info after a portrait upload succeeds.
     */
    private HomeContract.IPresenter mRPresenter;

    @ViewById(R.id.roundImageView)
    RoundImageView portraitImage;
    RequestOptions requestOptions;

    @ViewById(R.id.tv_loc_value)
    TextView tvLocValue;

    @ViewById(R.id.tv_name_value)
    TextView tvNameValue;
    private TakePhoto takePhoto;

    /**
     * Current location parts. setLocationTxt loads them from prefBase, and wheel() uses them as
     * the picker's default selection.
     */
    String mProvince, mCity, mDistrict;

    @ViewById(R.id.tv_phone_value)
    TextView tvPhoneValue;
    private CityPickerView mCityPickerView = new CityPickerView();
    private String provinces, municipalities, districts;
    /**
     * Guards wheel(), so the picker is configured once per activity instance even though
     * initUIonResume runs on every resume.
     */
    private boolean isWheel = false;
    /**
     * Built on each resume and applied again to TakePhoto in getTakePhoto. 200 is the max pixel
     * limit passed to the library.
     */
    private CompressConfig compressConfig;

    @Override
    public void initUI() {
        mRPresenter = new HomePresenter(this);
        //必须要初始化
        mCityPickerView.init(this);
    }

    /**
     * Runs from onResume, so values changed on the nickname, phone or location screens show when
     * the user returns. setLocationTxt must run before wheel(), because the picker's default
     * selection is read from the fields it fills.
     */
    public void initUIonResume() {
        mPresenter = new PersonalPresenter(this);

        tvRight.setVisibility(View.GONE);
        setLocationTxt();
        String phone = CommonUtils.getHideMobile(prefBase.phoneNum().get());
        tvPhoneValue.setText(phone);
        tvNameValue.setText(prefBase.nickName().get());
        setPortrait();
        compressConfig = new CompressConfig.Builder().setMaxPixel(200).create();
        requestOptions = RequestOptions.placeholderOf(R.drawable.ic_portrait).error(R.drawable.ic_portrait);
        if (!isWheel) {
            wheel();
            isWheel = true;
        }
    }

    @Override
    public String title() {
        return "个人资料";
    }

    private void setPortrait() {
        String headImg = prefBase.portraitUrl().get();
        Glide.with(this).load(headImg).apply(RequestOptions.errorOf(R.drawable.ic_portrait).placeholder(R.drawable.portrait_dft)).into(portraitImage);
    }

    /**
     * Joins the three parts with single spaces and shows the placeholder prompt only when all of
     * them are empty. For example, province "A" with an empty city and district gives "A  ", which
     * is shown as is because it trims to "A". Three empty parts give "  ", which trims to empty.
     */
    private void setLocationTxt() {
        mProvince = prefBase.province().getOr("");
        mCity = prefBase.city().getOr("");
        mDistrict = prefBase.district().getOr("");
        StringBuilder sb = new StringBuilder();
        sb.append(mProvince);
        sb.append(" " + mCity);
        sb.append(" " + mDistrict);
        if (TextUtils.isEmpty(sb.toString().trim())) {
            tvLocValue.setText("请选择");
        } else {
            tvLocValue.setText(sb.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initUIonResume();
    }

    @Override
    public void loadUrlSuccess(CommonUrlResultBean body) {

    }

    @Click(R.id.layout_change_password)
    void onClickChangePass() {
        ChangePasswordActivity_.intent(this).start();
    }

    @Click(R.id.layout_location)
    void onClickLayoutLocation() {
        showPick();

    }


    /**
     * Parses a JSON array string into JsonBean items with Gson, one element at a time. Any failure
     * is printed and the items parsed before it are returned, so bad input yields a short or empty
     * list rather than an exception.
     */
    public ArrayList<GetJsonDataUtil.JsonBean> parseData(String result) {//Gson 解析
        ArrayList<GetJsonDataUtil.JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                GetJsonDataUtil.JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), GetJsonDataUtil.JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }

    @Override
    public void setLocSuccess(String mProvince, String mCity, String mDistrict) {
        this.mProvince = mProvince;
        this.mCity = mCity;
        this.mDistrict = mDistrict;
        prefBase.province().put(mProvince);
        prefBase.city().put(mCity);
        prefBase.district().put(mDistrict);
        setLocationTxt();
    }

    @Override
    public void setPortraitSucc(String url) {
        prefBase.portraitUrl().put(url);
        setPortrait();
        mRPresenter.getRongInfo();
    }

    /**
     * On a successful connect, builds a UserInfo from the id that connect returns plus the
     * nickname and portrait in the token bean. That info becomes the current user, is attached to
     * outgoing messages and is refreshed in the cache. Incorrect-token and error results are only
     * logged.
     */
    private void connectRong(RongCloudTokenBean rcTokenBean, String chatToken) {
        RongIM.connect(chatToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Logger.e("initRongCloud=====onTokenIncorrect");
            }

            @Override
            public void onSuccess(String s) {
                Logger.d("initRongCloud=====" + s);
                RongCloudTokenBean.ChatBaseUserInfoModelBean data = rcTokenBean.getChatBaseUserInfoModel();
                UserInfo userInfo = new UserInfo(s, data.getNickName(), Uri.parse(data.getPortraitUri()));
                RongIM.getInstance().setCurrentUserInfo(userInfo);
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                RongIM.getInstance().refreshUserInfoCache(userInfo);

                removeDefaultExtensionModule();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Logger.e("initRongCloud=====" + e.getMessage());
            }
        });
    }

    /**
     * Swaps the first DefaultExtensionModule found for a VrfExtensionModule. The loop only records
     * the module and breaks, and the unregister call comes after it, so the list is not changed
     * while it is being iterated.
     */
    private void removeDefaultExtensionModule() {
        IExtensionModule defaultModule = null;
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        for (IExtensionModule module : moduleList) {
            if (module instanceof DefaultExtensionModule) {
                defaultModule = module;
                break;
            }
        }
        if (defaultModule != null) {
            RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
        }
        // Registered whether or not a default module was found.
        RongExtensionManager.getInstance().registerExtensionModule(new VrfExtensionModule());
    }

    @Click(R.id.layout_user_name)
    void onClickNickname() {
        ChangeNicknameActivity_.intent(this).start();
    }

    @Click(R.id.layout_phone)
    void onClickPhone() {
        ChangePhoneActivity_.intent(this).start();
    }

    @Click(R.id.layout_user_portrait)
    void onClickPortrait() {
        AlertView alertView = new AlertView.Builder()
                .setContext(this)
                .setStyle(AlertView.Style.ActionSheet)
                .setOthers(new String[]{"从手机相册选择", "拍照"})
                .setCancelText("取消")
                .setOnItemClickListener((o, position) -> {
                    // Options are indexed from 0: 0 is the gallery and 1 is the camera, and
                    // pickFromCapture maps them directly. Negative positions are ignored.
                    if (position >= 0) {
                        pickFromCapture(position);
                    }
                })
                .build();
        alertView.setCancelable(true);
        alertView.show();

    }

    private void pickFromCapture(int type) {
        // The timestamped name gives each pick its own file under temp in external storage. The
        // parent folder is created if missing so the crop output can be written.
        String what = "/temp/" + System.currentTimeMillis() + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory(), what);
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        // Only 0 picks from the gallery; every other value opens the camera.
        if (type == 0)
            getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions());//   图库
        else
            getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());//    拍照
    }

    @Override
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }

        takePhoto.onEnableCompress(compressConfig, false);  //设置为需要压缩
        return takePhoto;
    }

    private CropOptions getCropOptions() {
        // Square crop: the 200 by 200 aspect is 1:1, and the output is 120 by 120 pixels.
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(120).setOutputY(120);
        builder.setAspectX(200).setAspectY(200);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String originalPath = result.getImages().get(0).getOriginalPath();
        Glide.with(this).load(new File(originalPath)).apply(requestOptions).into(portraitImage);
        File imgFile = new File(originalPath);
        mPresenter.setUserPortrait(imgFile);
    }

    @Override
    public void getRongIMSucc(RongCloudResultBean body) {
        connectRongCloud(body.getData());
    }

    private void connectRongCloud(RongCloudTokenBean bean) {
        connectRong(bean, bean.getChatToken());
    }

    /**
     * Sets up the picker once. The default selection comes from the current mProvince, mCity and
     * mDistrict, and no wheel wraps around. A selection goes to the presenter rather than straight
     * to prefBase, so the label changes only after the server accepts it. initPick is called last,
     * after setConfig.
     */
    private void wheel() {
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择城市")//标题
                .visibleItemsCount(5)//显示的条目
                .province(mProvince)//默认显示的省份
                .city(mCity)//默认显示省份下面的城市
                .district(mDistrict)//默认显示省市下面的区县数据
                .provinceCyclic(false)//省份滚轮是否可以循环滚动
                .drawShadows(false)
                .setLineHeigh(1)
                .cityCyclic(false)//城市滚轮是否可以循环滚动
                .districtCyclic(false)//区县滚轮是否循环滚动
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示省市县
                .setCustomItemLayout(R.layout.item_city)//可自定义布局，条目的布局
                .setCustomItemTextViewId(R.id.item_city_name_tv)//自定义条目布局里面的控件id
                .setShowGAT(true)
                .build();
        //设置自定义属性
        mCityPickerView.setConfig(cityConfig);

        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                //省份province,城市city,地区district
                provinces = province.getName();
                municipalities = city.getName();
                districts = district.getName();
                mPresenter.setLocation(provinces, municipalities, districts);
            }

            @Override
            public void onCancel() {
            }
        });
        mCityPickerView.initPick();
    }

    /**
     * 显示选择地址对话框
     */
    private void showPick() {
        mCityPickerView.showCityPicker();
    }
}
