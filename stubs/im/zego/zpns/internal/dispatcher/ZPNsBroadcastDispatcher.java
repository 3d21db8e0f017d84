/* Stand-in for the push core that loads this plug-in. */
package im.zego.zpns.internal.dispatcher;

import android.content.Context;
import android.content.Intent;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;

import java.io.Serializable;

/** Hands each result to the app as a broadcast restricted to the app's own package. */
public class ZPNsBroadcastDispatcher {
    public static final String ACTION_MESSAGE = "im.zego.zpns.MESSAGE";
    public static final String ACTION_COMMAND_RESULT = "im.zego.zpns.COMMAND_RESULT";
    public static final String EXTRA_VALUE = "value";

    private final Context context;

    private ZPNsBroadcastDispatcher(Context context) {
        this.context = context;
    }

    public static ZPNsBroadcastDispatcher create(Context context) {
        return new ZPNsBroadcastDispatcher(context);
    }

    public void messageDispatch(ZPNsMessage message) {
        send(ACTION_MESSAGE, message);
    }

    public void commandDispatch(ZPNsRegisterMessage message) {
        send(ACTION_COMMAND_RESULT, message);
    }

    private void send(String action, Serializable value) {
        Intent intent = new Intent(action).setPackage(context.getPackageName()).putExtra(EXTRA_VALUE, value);
        context.sendBroadcast(intent);
    }
}
