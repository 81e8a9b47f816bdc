/*
 * Lets the user pick devices from two lists, one built from the home devices and one from the
 * company devices, and returns the picks to the caller. The caller passes the devices it has
 * already chosen as a JSON extra. intentValue parses that extra, and initRecycler hands the parsed
 * list to both adapters so matching devices start checked. Tapping a row flips that device's
 * selected flag. Saving gathers the flagged devices from both adapters, works out a space type
 * code and sends both back through setResult as a JSON string and an int. A separate button asks
 * for camera permission and opens the QR scanner with request code 2.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.module.QRScan.CaptureActivity;
import com.zalbelix.biz.airkeeper.module.QRScan.CaptureActivity_;
import com.zalbelix.biz.airkeeper.module.scenes.wisdom.ScenesWisdomContract;
import com.zalbelix.biz.airkeeper.module.scenes.wisdom.ScenesWisdomPresenter;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import logger.Logger;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_device)
@Deprecated
public class AddDeviceActivity extends BaseActivity implements ScenesWisdomContract.WisdomView {
    /**
     * Result extra key for the JSON array of chosen devices, which the caller reads after
     * RESULT_OK.
     */
    public static final String SELECT_DEVICE = "selectDevices";
    /**
     * Result extra key for the space type int. saveDevice sets it to 1 for home picks only, 2 for
     * company picks only and 3 for both.
     */
    public static final String SPACE_TYPE = "spaceType";
    @ViewById(R.id.rv_home_device)
    RecyclerView rvHomeDevice;
    @ViewById(R.id.rv_company_device)
    RecyclerView rvCompanyDevice;
    @ViewById(R.id.lly_content)
    LinearLayout llyContent;
    @ViewById(R.id.lly_empty)
    LinearLayout llyEmpty;
    @ViewById(R.id.btn_device_exe)
    Button btnDevice;
    @ViewById(R.id.tv_home)
    TextView tvHome;
    @ViewById(R.id.tv_company)
    TextView tvCompany;
    /**
     * JSON list of the devices already chosen on the calling screen. It stays null when the
     * launching intent lacks this extra.
     */
    @Extra
    String selectListStr;
    /**
     * Parsed from selectListStr. Gson returns null for a null string, and setSelectList turns that
     * null into an empty list.
     */
    private List<RoomDevice> mSelectList;

    private Gson gson;
    /**
     * Starts at 1, so saving with nothing selected still reports 1.
     */
    private int mSpaceType = 1;

    private ScenesWisdomContract.IWisdomPresenter mPresenter;
    private AddDeviceAdapter mHomeAdapter, mCompanyAdapter;

    @Override
    public String title() {
        return getString(R.string.add_device);
    }

    /**
     * Runs after the extras are injected and before any view exists, so the parsed list is ready
     * when initUI builds the adapters.
     */
    @AfterInject
    void intentValue(){
        gson = new Gson();
        mSelectList = gson.fromJson(selectListStr,new TypeToken<List<RoomDevice>>(){}.getType());
    }


    @Override
    public void initUI() {
        llyEmpty.setVisibility(View.GONE);
        btnDevice.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
        mPresenter = new ScenesWisdomPresenter(this);
        String companyName = baseDeviceManager.getFirstSpaceInfoByType("2").getSpaceName();
        String homeName = baseDeviceManager.getFirstSpaceInfoByType("1").getSpaceName();
        tvHome.setText(homeName);
        tvCompany.setText(companyName);
        initRecycler();
    }

    /**
     * Builds two separate adapters over the same mSelectList. Any device whose id is in that list
     * starts checked in whichever list holds it.
     */
    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        rvHomeDevice.setLayoutManager(linearLayoutManager);
        rvCompanyDevice.setLayoutManager(linearLayoutManager1);
        mHomeAdapter = new AddDeviceAdapter(R.layout.item_add_device);
        mCompanyAdapter = new AddDeviceAdapter(R.layout.item_add_device);
        // The selection list must be set before setNewData, because setNewData reads it to
        // pre-mark devices.
        mHomeAdapter.setSelectList(mSelectList);
        mCompanyAdapter.setSelectList(mSelectList);
        rvHomeDevice.setAdapter(mHomeAdapter);
        rvCompanyDevice.setAdapter(mCompanyAdapter);

        mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggling changes the RoomDevice object held in the adapter's data. getSelectList
                // later reads this flag, so no separate selection set is kept.
                RoomDevice bean = mHomeAdapter.getData().get(position);
                bean.setSelected(!bean.isSelected());
                mHomeAdapter.notifyItemChanged(position);
            }
        });
        mCompanyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RoomDevice bean = mCompanyAdapter.getData().get(position);
                bean.setSelected(!bean.isSelected());
                mCompanyAdapter.notifyDataSetChanged();
            }
        });
        List<RoomDevice> mHomeList = CustomScenesHelper.getHomeDevice(baseDeviceManager.getListBean());
        List<RoomDevice> mCompanyList = CustomScenesHelper.getCompanyDevice(baseDeviceManager.getListBean());
        // A section header is hidden when its list has no devices.
        if(mCompanyList.size() <= 0){
            tvCompany.setVisibility(View.GONE);
        }

        if(mHomeList.size() <= 0){
            tvHome.setVisibility(View.GONE);
        }
        // When both lists are empty, the empty view shows and neither adapter gets data. Otherwise
        // each list gets a fixed height of 44 dp per row, so 3 home devices give 132 dp converted
        // to pixels.
        if(mHomeList.size() == 0 && mCompanyList.size() == 0){
            llyEmpty.setVisibility(View.VISIBLE);
        }else {
            //动态修改recyclerview高度
            LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) rvHomeDevice.getLayoutParams();
            LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) rvCompanyDevice.getLayoutParams();
            linearParams1.height = ConvertUtils.dp2px(mHomeList.size() * 44);
            linearParams2.height = ConvertUtils.dp2px(mCompanyList.size() * 44);
            rvHomeDevice.setLayoutParams(linearParams1);
            rvCompanyDevice.setLayoutParams(linearParams2);
            mHomeAdapter.setNewData(mHomeList);
            mCompanyAdapter.setNewData(mCompanyList);
        }

    }

    /**
     * Camera permissions are requested first. Only when they are granted does the scanner open
     * with request code 2; otherwise a warning is shown.
     */
    @Click(R.id.btn_device_exe)
    void addDevice(){
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(CaptureActivity.cameraPermissions).subscribe(granted -> {
            if (granted) {
                CaptureActivity_.intent(AddDeviceActivity.this).startForResult(2);
            } else {
                showWarnMsg(R.string.string_permission_deny_msg);
            }
        });

    }



    /**
     * Joins the home picks and then the company picks, and derives the space type. Home only gives
     * 1 and company only gives 2. With no picks, mSpaceType keeps its earlier value.
     */
    @Click(R.id.btn_save)
    void saveDevice(){
        List<RoomDevice> finalSelectDevices = new ArrayList<>();
        List<RoomDevice> selectHome = mHomeAdapter.getSelectList();
        List<RoomDevice> selectCompany = mCompanyAdapter.getSelectList();
        if(selectHome.size() > 0){
            mSpaceType = 1;
        }else if(selectCompany.size() > 0){
            mSpaceType = 2;              //公司空间
        }
        // This check comes after the if/else because that chain stops at the first non-empty list.
        // For example, 2 home picks and 1 company pick first set 1, and this line then overrides
        // it to 3.
        if( selectHome.size() > 0 && selectCompany.size() > 0 ) {
            mSpaceType = 3;                     //家庭和公司空间
        }
        finalSelectDevices.addAll(selectHome);
        finalSelectDevices.addAll(selectCompany);
        // The result carries a JSON string, so the caller must parse it with a matching RoomDevice
        // list type.
        this.setResult(RESULT_OK,new Intent().putExtra(SELECT_DEVICE,gson.toJson(finalSelectDevices)).putExtra(SPACE_TYPE,mSpaceType));
        Logger.i(gson.toJson(finalSelectDevices));
        finish();
    }

}
