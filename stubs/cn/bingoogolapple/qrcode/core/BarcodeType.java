// Stand-in for BGAQRCode 1.3 (cn.bingoogolapple.qrcode.core.BarcodeType), which no registry serves:
// which codes a QRCodeView decodes (ALL: every format the decoder knows; CUSTOM: the formats of the
// hint map given to setType).
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL,
    CUSTOM
}
