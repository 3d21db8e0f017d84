/* Stand-in for the push core that loads this plug-in. */
package im.zego.zpns.internal;

import android.util.Log;

public class ZPNsBridge {
    public static void zpnsLogInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
