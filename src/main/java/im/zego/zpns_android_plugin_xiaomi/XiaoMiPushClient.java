/*
 * Wraps the Xiaomi push SDK behind the plugin's PushClient type, using the app id and key from the
 * shared ZPNsConfig. register checks the credentials and starts SDK registration only in the app's
 * main process, while unRegister calls the SDK directly. getZPNsMessage rebuilds a
 * notification-click ZPNsMessage from an Intent that carries the SDK's MiPushMessage, pulling a
 * request id and a payload from its extras.
 */
package im.zego.zpns_android_plugin_xiaomi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;
import im.zego.zpns.enums.ZPNsType;
import im.zego.zpns.internal.basic.PushClient;
import im.zego.zpns.util.ZPNsConfig;

import java.util.List;

import org.json.JSONObject;

class XiaoMiPushClient extends PushClient {

    public XiaoMiPushClient(ZPNsConfig config) {
        super(config);
    }

    public ZPNsErrorCode register(Context context) {
        String miAppID = this.config.miAppID;
        String miAppKey = this.config.miAppKey;
        // Only null is rejected; any non-null id and key, even empty ones, go on to registration.
        if (miAppID == null || miAppKey == null) {
            return ZPNsErrorCode.APPID_KEY_ERROR;
        }

        // Outside the main process registration is skipped, yet SUCCESS is still returned, so the
        // result does not show which case happened.
        if (shouldInit(context)) {
            MiPushClient.registerPush(context, miAppID, miAppKey);
        }

        return ZPNsErrorCode.SUCCESS;
    }

    @Override
    public ZPNsErrorCode unRegister(Context context) {
        // Returns SUCCESS right after the SDK call, so the value says nothing about how the
        // unregistration turned out.
        MiPushClient.unregisterPush(context);
        return ZPNsErrorCode.SUCCESS;
    }

    @Override
    public void setApplicationIconBadgeNumber(Context context, int badgeNumber) {
    }

    @Override
    public ZPNsConstants.PushSource getType() {
        return ZPNsConstants.PushSource.XIAOMI;
    }

    /**
     * True only when a running process has this process's pid and a name equal to the package
     * name, i.e. the default main process. A process such as "pkg:remote" gives false, and so does
     * a null process list.
     */
    private boolean shouldInit(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public ZPNsMessage getZPNsMessage(Intent intent) {
        Bundle bundle = intent.getExtras();
        ZPNsMessage.Builder builder = ZPNsMessage.builder();

        // Type and source are set first, so an intent with no extras still yields a click message
        // with just these two values.
        builder.pushType(ZPNsType.NOTIFICATION_CLICK);
        builder.pushSource(ZPNsConstants.PushSource.XIAOMI);

        if (bundle != null) {
            // The SDK's message is read from the "key_message" serializable extra; when it is
            // absent, nothing more is filled in.
            Object miPushObj = intent.getSerializableExtra("key_message");
            if (miPushObj != null) {
                MiPushMessage miPushMessage = (MiPushMessage) miPushObj;
                builder.title(miPushMessage.getTitle());
                builder.content(miPushMessage.getDescription());
                builder.notifyId(miPushMessage.getNotifyId());
                builder.pushMessage(miPushMessage);

                if (miPushMessage.getExtra() != null) {
                    builder.extras(new JSONObject(miPushMessage.getExtra()).toString());
                }

                // The "zego" extra is JSON text. With {"version":1,"zpns_request_id":"r1"} the
                // request id becomes "r1", while another version, a missing key or bad JSON (its
                // exception is swallowed) leaves it unset.
                String value = miPushMessage.getExtra().get("zego");
                try {
                    if (value != null) {
                        JSONObject extra = new JSONObject(value);
                        int version = extra.getInt("version");
                        if (version == 1) {
                            builder.requestID(extra.getString("zpns_request_id"));
                        }
                    }
                } catch (Exception | Error e) {
                }
                // The payload is the raw "payload" extra string, or null when that key is absent.
                builder.payload(miPushMessage.getExtra().get("payload"));
            }
        }
        return builder.build();
    }
}
