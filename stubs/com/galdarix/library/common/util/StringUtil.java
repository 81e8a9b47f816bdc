// Stand-in for the device SDK's string helpers (StringUtil): hex dump of bytes and the stack trace of
// an exception as text, for log lines.
package com.galdarix.library.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtil {

    public static String printHex(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    public static String exception2String(Throwable throwable) {
        if (throwable == null) {
            return "null";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
