package com.zalbelix.biz.airkeeper.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.tech.Ndef;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;

import com.zalbelix.biz.airkeeper.constant.AcErrorCode;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * NFC reading for device binding. NfcInit prepares the foreground dispatch (the activity enables
 * it with mNfcAdapter.enableForegroundDispatch(activity, mPendingIntent, mIntentFilter,
 * mTechList)); a tag then arrives through onNewIntent and readFromTag gives the device code stored
 * on it.
 */
public class NfcUtils {

    public static NfcAdapter mNfcAdapter;
    public static PendingIntent mPendingIntent;
    public static IntentFilter[] mIntentFilter;
    public static String[][] mTechList;

    public static void NfcInit(Activity activity) {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        mPendingIntent = PendingIntent.getActivity(activity, 0, intent, flags);
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        IntentFilter tag = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        mIntentFilter = new IntentFilter[]{ndef, tag};
        mTechList = new String[][]{{Ndef.class.getName()}};
    }

    public static boolean hasNfcFunc(Context context) {
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    public static boolean isOpenNFC(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    public static void gotoSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
    }

    /**
     * The text of the tag's first NDEF record (a well-known text record is decoded, any other
     * record is read as UTF-8). A tag without an NDEF record gives AcErrorCode.NFC_TYPE_ERROR's
     * code.
     */
    public static String readFromTag(Intent intent) {
        Parcelable[] rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (rawMessages == null || rawMessages.length == 0 || !(rawMessages[0] instanceof NdefMessage)) {
            return AcErrorCode.NFC_TYPE_ERROR.getCode();
        }
        NdefRecord[] records = ((NdefMessage) rawMessages[0]).getRecords();
        if (records == null || records.length == 0 || records[0].getPayload() == null) {
            return AcErrorCode.NFC_TYPE_ERROR.getCode();
        }
        NdefRecord record = records[0];
        byte[] payload = record.getPayload();
        if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)
                && payload.length > 0) {
            // status byte: bit 7 UTF-16, bits 0-5 length of the language code that follows
            int languageLength = payload[0] & 0x3F;
            boolean utf16 = (payload[0] & 0x80) != 0;
            int start = 1 + languageLength;
            if (start > payload.length) {
                return AcErrorCode.NFC_TYPE_ERROR.getCode();
            }
            return new String(payload, start, payload.length - start,
                    utf16 ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8).trim();
        }
        return new String(payload, StandardCharsets.UTF_8).trim();
    }
}
