/*
 * Checks the Xiaomi push plug-in by reading the broadcasts the dispatcher sends, without
 * registering receivers. Each test builds the plug-in by reflection and drives it through
 * register, unRegister, a simulated MiPush broadcast or a launch intent. It then compares the
 * toString of the resulting ZPNsRegisterMessage or ZPNsMessage with an exact or partial string.
 * The dispatched helper idles the main looper first, so MiPush's answer and the plug-in's reaction
 * to it are delivered before the broadcast list is read.
 */
package im.zego.zpns_android_plugin_xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushMessage;

import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;
import im.zego.zpns.internal.basic.PushClient;
import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;
import im.zego.zpns.util.ZPNsConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XiaoMiPushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Creates the plug-in by its class name, as the core does. */
    private PushClient client(String miAppID, String miAppKey) throws Exception {
        ZPNsConfig config = new ZPNsConfig();
        config.miAppID = miAppID;
        config.miAppKey = miAppKey;
        return (PushClient) Class.forName("im.zego.zpns_android_plugin_xiaomi.XiaoMiPushClient")
                .getConstructor(ZPNsConfig.class).newInstance(config);
    }

    /** Delivers pending broadcasts, then returns the one value that the dispatcher sent under the action. */
    private String dispatched(String action) {
        // Idling keeps running due tasks until none are left, so a chain of sends (SDK result,
        // then the dispatcher broadcast it causes) completes here.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> values = new ArrayList<>();
        // getBroadcastIntents lists every intent sent during the test, MiPush ones included, so
        // only the action filter isolates the dispatcher's output.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                values.add(String.valueOf(intent.getSerializableExtra(ZPNsBroadcastDispatcher.EXTRA_VALUE)));
            }
        }
        // Exactly one value is required, so a duplicate dispatch or a missing one fails here.
        assertEquals(1, values.size());
        return values.get(0);
    }

    /**
     * Only one ACTION_MESSAGE may be sent per test, because dispatched demands exactly one.
     */
    private String deliver(String action, MiPushMessage message) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("key_message", message));
        return dispatched(ZPNsBroadcastDispatcher.ACTION_MESSAGE);
    }

    /**
     * Description and content hold different strings, so each test can see which one the plug-in
     * copied into content.
     */
    private static MiPushMessage message() {
        MiPushMessage message = new MiPushMessage();
        message.setTitle("Hello");
        message.setDescription("shown text");
        message.setContent("body");
        message.setNotifyId(3);
        return message;
    }

    @Test
    public void registerDispatchesPushId() throws Exception {
        PushClient client = client("id", "key");
        assertEquals(ZPNsErrorCode.SUCCESS, client.register(app));
        assertEquals(ZPNsConstants.PushSource.XIAOMI, client.getType());
        // The regex accepts any 36 hex digits and dashes, the shape of the name-based UUID the
        // stub SDK returns for non-empty credentials.
        assertTrue(dispatched(ZPNsBroadcastDispatcher.ACTION_COMMAND_RESULT)
                .matches("REGISTER from XIAOMI: SUCCESS, commandResult=[0-9a-f-]{36}, msg=null"));
    }

    @Test
    public void registerWithoutCredentialsOrOutsideMainProcessSkipsMiPush() throws Exception {
        // Null credentials are refused with APPID_KEY_ERROR.
        assertEquals(ZPNsErrorCode.APPID_KEY_ERROR, client(null, "key").register(app));
        assertEquals(ZPNsErrorCode.APPID_KEY_ERROR, client("id", null).register(app));

        // Makes the current process look like a ":push" child process; register still returns
        // SUCCESS but sends nothing.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = android.os.Process.myPid();
        info.processName = app.getPackageName() + ":push";
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
        assertEquals(ZPNsErrorCode.SUCCESS, client("id", "key").register(app));

        // This covers all three register calls above: none of them led to any broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void registerRefusedByMiPushDispatchesReason() throws Exception {
        // Empty strings reach the stub SDK, which replies with result code 1 and reason "app id is
        // empty". The plug-in dispatches that as OBTAIN_PUSH_ID_FAILS with the reason in msg and
        // no commandResult.
        client("", "").register(app);
        assertEquals("REGISTER from XIAOMI: OBTAIN_PUSH_ID_FAILS, commandResult=null, msg=app id is empty",
                dispatched(ZPNsBroadcastDispatcher.ACTION_COMMAND_RESULT));
    }

    @Test
    public void unRegisterDispatchesResult() throws Exception {
        assertEquals(ZPNsErrorCode.SUCCESS, client("id", "key").unRegister(app));
        // The unregister reply carries no arguments, so commandResult stays null.
        assertEquals("UNREGISTER from XIAOMI: SUCCESS, commandResult=null, msg=null",
                dispatched(ZPNsBroadcastDispatcher.ACTION_COMMAND_RESULT));
    }

    @Test
    public void passThroughMessageDispatchesTitleContentAndExtras() {
        MiPushMessage message = message();
        message.getExtra().put("room", "7");
        // A pass-through reports notifyId 0 although the message carries 3, and its extras map
        // appears as JSON.
        assertEquals("NOTIFICATION_THROUGH from XIAOMI: title=Hello, content=body, extras={\"room\":\"7\"}, notifyId=0, "
                + "requestID=null, payload=null", deliver("com.xiaomi.mipush.RECEIVE_MESSAGE", message));
    }

    @Test
    public void arrivedNotificationTakesContentFromDescription() {
        // For an arrived notification, content comes from the description field.
        assertEquals("NOTIFICATION_ARRIVED from XIAOMI: title=Hello, content=shown text, extras={}, notifyId=3, "
                + "requestID=null, payload=null", deliver("com.xiaomi.mipush.MESSAGE_ARRIVED", message()));
    }

    @Test
    public void clickedNotificationDispatchesNotifyId() {
        MiPushMessage message = message();
        message.setNotified(true);
        // A click delivered on RECEIVE_MESSAGE takes content from the content field. The
        // launch-intent path below takes it from the description.
        assertEquals("NOTIFICATION_CLICK from XIAOMI: title=Hello, content=body, extras={}, notifyId=3, "
                + "requestID=null, payload=null", deliver("com.xiaomi.mipush.RECEIVE_MESSAGE", message));
    }

    private String launch(String zego) throws Exception {
        MiPushMessage message = message();
        message.getExtra().put("zego", zego);
        message.getExtra().put("payload", "p1");
        // getZPNsMessage is called on a plug-in that was never registered.
        return client("id", "key").getZPNsMessage(new Intent().putExtra("key_message", message)).toString();
    }

    @Test
    public void launchIntentRebuildsClickedMessage() throws Exception {
        String result = launch("{\"version\":1,\"zpns_request_id\":\"r1\"}");
        // Only the start and end are compared, leaving the middle of the extras JSON unchecked.
        assertTrue(result.startsWith("NOTIFICATION_CLICK from XIAOMI: title=Hello, content=shown text, extras={\"payload\":\"p1\""));
        assertTrue(result.endsWith("}, notifyId=3, requestID=r1, payload=p1"));
    }

    @Test
    public void launchIntentWithoutRequestIdOrMessage() throws Exception {
        // A zego extra that is not JSON, or whose version is not 1, leaves requestID null while
        // payload is still read.
        assertTrue(launch("not json").endsWith("notifyId=3, requestID=null, payload=p1"));
        assertTrue(launch("{\"version\":2,\"zpns_request_id\":\"r1\"}").endsWith("requestID=null, payload=p1"));

        // An intent with no key_message extra still yields a click message, with every field null
        // or 0.
        for (Intent intent : new Intent[] {new Intent(), new Intent().putExtra("other", 1)}) {
            assertEquals("NOTIFICATION_CLICK from XIAOMI: title=null, content=null, extras=null, notifyId=0, requestID=null, "
                    + "payload=null", client("id", "key").getZPNsMessage(intent).toString());
        }
    }
}
