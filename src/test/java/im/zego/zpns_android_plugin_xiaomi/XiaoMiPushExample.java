/*
 * Runs the Xiaomi push plug-in end to end under Robolectric and prints what it produces instead of
 * asserting it. One receiver on the application prints every value the dispatcher broadcasts. The
 * plug-in is built by reflection from a ZPNsConfig. Each step (register, three message deliveries,
 * launch-intent parsing, getType, unRegister) is followed by idling the main looper, so queued
 * broadcasts reach their receivers before the next step prints.
 */
package im.zego.zpns_android_plugin_xiaomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushMessage;

import im.zego.zpns.internal.basic.PushClient;
import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;
import im.zego.zpns.util.ZPNsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Does the push core's part: loads the plug-in by class name, runs every job, prints every result. */
@RunWith(RobolectricTestRunner.class)
public class XiaoMiPushExample {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        // Both dispatcher actions share one receiver, so message results and command results print
        // in the order Robolectric delivers them.
        IntentFilter filter = new IntentFilter(ZPNsBroadcastDispatcher.ACTION_MESSAGE);
        filter.addAction(ZPNsBroadcastDispatcher.ACTION_COMMAND_RESULT);
        // RECEIVER_NOT_EXPORTED is enough here because the dispatcher addresses its broadcasts
        // with setPackage to this app's own package.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("  dispatched: " + intent.getSerializableExtra(ZPNsBroadcastDispatcher.EXTRA_VALUE));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);

        ZPNsConfig config = new ZPNsConfig();
        // System properties let a run supply other credentials; the literals apply only when those
        // properties are unset.
        config.miAppID = System.getProperty("miAppID", "2882303761");
        config.miAppKey = System.getProperty("miAppKey", "5601");
        // The class is loaded by name through its ZPNsConfig constructor, so a renamed class or a
        // changed constructor signature fails here with a reflection exception.
        PushClient client = (PushClient) Class.forName("im.zego.zpns_android_plugin_xiaomi.XiaoMiPushClient")
                .getConstructor(ZPNsConfig.class).newInstance(config);

        System.out.println("register returns " + client.register(app));
        // Without idling, the register result would stay queued on the main looper and print after
        // later steps, or not at all.
        shadowOf(Looper.getMainLooper()).idle();

        MiPushMessage message = new MiPushMessage();
        message.setTitle("Hello");
        message.setDescription("You have a new message");
        message.setContent("pass-through body");
        message.setNotifyId(42);
        // On the launch-intent path, the tests show that a zego JSON with version 1 yields
        // zpns_request_id as the request ID, and that payload becomes the payload.
        message.getExtra().put("zego", "{\"version\":1,\"zpns_request_id\":\"req-1\"}");
        message.getExtra().put("payload", "room=7");
        // The same message goes out three times. First it is a pass-through, then an arrived
        // notification, and then, with notified set, a click on RECEIVE_MESSAGE.
        deliver("com.xiaomi.mipush.RECEIVE_MESSAGE", message);
        deliver("com.xiaomi.mipush.MESSAGE_ARRIVED", message);
        message.setNotified(true);
        deliver("com.xiaomi.mipush.RECEIVE_MESSAGE", message);

        // The launch intent is parsed directly, with no broadcast involved, and the message sits
        // under key_message just as MiPush sends it.
        System.out.println("getZPNsMessage(launch intent) returns " + client.getZPNsMessage(new Intent().putExtra("key_message", message)));
        System.out.println("getType returns " + client.getType());
        System.out.println("unRegister returns " + client.unRegister(app));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays MiPush sending the message to the app, and lets Android deliver what is pending. */
    private void deliver(String action, MiPushMessage message) {
        System.out.println("MiPush sends " + action + (message.isNotified() ? " (notified)" : ""));
        // setPackage keeps the broadcast inside this app, matching how the stub SDK addresses its
        // command results.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("key_message", message));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
