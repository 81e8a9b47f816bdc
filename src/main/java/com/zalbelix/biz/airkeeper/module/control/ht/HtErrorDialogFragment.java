/*
 * Shows a single fault of a device in a dialog: its code with an E prefix and its message, both
 * taken from the map that getErrors returns. getInstance stores the device, and onCreateView then
 * inflates the layout and fills it through initUI. The close icon dismisses the dialog, and the
 * hotline text and button share a single click branch.
 */
package com.zalbelix.biz.airkeeper.module.control.ht;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;

import java.util.Map;

/**
 * x新风故障详情页面
 */
public class HtErrorDialogFragment extends DialogFragment implements View.OnClickListener {

    //拨打热线 btn
    TextView tvHotline;

    Button btnErrorHotline;
    ImageView ivClose;
    TextView tvErrorCode, tvErrorMsg;
    View rootView;
    RoomDevice mDevice;
    String TAG = "HtErrorDialogFragment";

    /**
     * The device is only stored in a field. initUI treats a missing device, for example after the
     * dialog is recreated, like a null error map.
     */
    public static HtErrorDialogFragment getInstance(RoomDevice device) {
        HtErrorDialogFragment fragment = new HtErrorDialogFragment();
        fragment.mDevice = device;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_ht_error, null, false);
        initUI();
        return rootView;
    }

    private void initUI() {
        tvErrorCode = rootView.findViewById(R.id.tv_ht_error_code);
        tvErrorMsg = rootView.findViewById(R.id.tv_ht_error_msg);
        tvHotline = rootView.findViewById(R.id.tv_error_hotline);
        btnErrorHotline = rootView.findViewById(R.id.btn_error_hotline);
        ivClose = rootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        // A null device and a null map take the same path: no text is set and the click listeners
        // below are attached.
        Map <String, String> errors = mDevice == null ? null : mDevice.getErrors();

        if (errors != null) {
            // An empty map returns at once, leaving the code and message views with their layout
            // text.
            if (errors.keySet().size() == 0) {
                return;
            }
            // Each key that is neither "0" nor empty overwrites both views, so with several such
            // keys the last one in the map's iteration order is shown; keys "0" and "12" show code
            // E12 with the message stored under "12".
            for (String key : errors.keySet()) {
                // Every entry is logged, including the skipped "0" and empty keys.
                Log.e(TAG, "getErrors:key= "+ key + " and value= " + errors.get(key));
                if (!"0".equals(key) && !TextUtils.isEmpty(key)) {
                    tvErrorCode.setText("故障代码："+"E"+key);
                    tvErrorMsg.setText(errors.get(key));
                }
            }
        }

        tvHotline.setOnClickListener(this);
        btnErrorHotline.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The text and the button fall into the same case, so either runs the same
        // CommonUtils.callHotLine call.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_error_hotline:
            case R.id.btn_error_hotline:
                CommonUtils.callHotLine(getContext(), "4001234567");
                break;
        }
    }
}
