package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.zalbelix.biz.airkeeper.R;

/**
 * Explains one air-quality value: a tip picture for the index and the device the value comes
 * from. Same fixed width as ErrorPop; the OK view or a touch outside closes it.
 */
public class AirQualityPop extends PopupWindow implements View.OnClickListener {
    ImageView tipImg;
    TextView sourceT;

    public AirQualityPop(Context context) {
        super(ConvertUtils.dp2px(303), WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_air_quality, null);
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);

        tipImg = (ImageView) view.findViewById(R.id.airQualityTipImg);
        sourceT = (TextView) view.findViewById(R.id.airQualitySourceT);
        view.findViewById(R.id.airQualityOkT).setOnClickListener(this);
    }

    /**
     * Shows the tip picture tipResId. type is the kind of device that measured the value; an empty
     * type hides the source line.
     */
    public void initData(int tipResId, String type) {
        tipImg.setImageResource(tipResId);
        if (TextUtils.isEmpty(type)) {
            sourceT.setVisibility(View.GONE);
        } else {
            sourceT.setVisibility(View.VISIBLE);
            sourceT.setText(sourceT.getContext().getString(R.string.pop_air_quality_source, type));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.airQualityOkT) {
            dismiss();
        }
    }
}
