// Stand-in for JPush's pass-through (custom) message (cn.jpush.android.api.CustomMessage): title, text
// and the JSON extras of the message.
package cn.jpush.android.api;

public class CustomMessage {
    public String title;
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{title='" + title + "', message='" + message + "', extra='" + extra + "'}";
    }
}
