/* Stand-in for the MiPush client SDK and its server. */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Plays the SDK and its server on the device: each command result goes to the app's own receivers. */
public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        String missing = appId.isEmpty() ? "app id" : appKey.isEmpty() ? "app key" : null;
        if (missing != null) {
            deliver(context, "register", Collections.emptyList(), 1, missing + " is empty");
        } else {
            String seed = appId + "\n" + appKey + "\n" + context.getPackageName();
            // The real SDK gets the regId from the MiPush server; here it is a name-based UUID of
            // app id, key and package, identical on every run.
            String regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
            deliver(context, "register", Collections.singletonList(regId), 0, null);
        }
    }

    public static void unregisterPush(Context context) {
        deliver(context, "unregister", Collections.emptyList(), 0, null);
    }

    private static void deliver(Context context, String command, List<String> arguments, long resultCode, String reason) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.KEY_MESSAGE, new MiPushCommandMessage(command, arguments, resultCode, reason));
        context.sendBroadcast(intent);
    }
}
