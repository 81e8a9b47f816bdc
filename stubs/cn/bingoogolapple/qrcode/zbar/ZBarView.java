// Stand-in for BGAQRCode 1.3's zbar module (cn.bingoogolapple.qrcode.zbar.ZBarView), which no
// registry serves: the scanner view placed in layouts; the decoding itself is QRCodeView's (ZXing).
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {

    public ZBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ZBarView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
