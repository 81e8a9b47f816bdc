/*
 * Picks one of four Wi-Fi signal icons for a strength value from 0 to 100.
 */
package com.zalbelix.biz.airkeeper.constant.enumFile;

import com.zalbelix.biz.airkeeper.R;

/**
 * Description : WIFI信号图片
 */
public enum SignalImage {
    ONE_LINE(R.mipmap.xh_one),
    TOW_LINE(R.mipmap.xh_toe),
    THREE_LINE(R.mipmap.xh_three),
    FOUR_LINE(R.mipmap.xh_four)
    ;

    private int imgRes;

    public int getImgRes() {
        return imgRes;
    }

    SignalImage(int imgRes) {
        this.imgRes = imgRes;
    }

    public static int getRes(int signal) {
        // Bounds are inclusive quarters: 25 gives one line, 60 gives three lines and 100 gives
        // four. Negative values and anything above 100 show the one-line icon.
        if (signal <= 25)
            return ONE_LINE.getImgRes();
        if (signal <= 50)
            return TOW_LINE.getImgRes();
        if (signal <= 75)
            return THREE_LINE.getImgRes();
        if (signal <= 100)
            return FOUR_LINE.getImgRes();
        else
            return ONE_LINE.getImgRes();
    }

}
