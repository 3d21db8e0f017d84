/*
 * Receives Xiaomi push SDK callbacks and turns them into the plugin's own message types. The three
 * message callbacks copy the title, the text and the extras map (re-encoded as a JSON string) into
 * a ZPNsMessage. Each message is tagged with the XIAOMI source and an event type, handed to a
 * ZPNsBroadcastDispatcher built from the callback's context, and then logged. Register and
 * unregister command results become ZPNsRegisterMessage objects sent through the same dispatcher's
 * commandDispatch. Alias, account, topic and accept-time results are only kept in instance fields.
 * A result code of zero is treated as success throughout.
 */
package im.zego.zpns_android_plugin_xiaomi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;
import im.zego.zpns.enums.ZPNsType;
import im.zego.zpns.internal.ZPNsBridge;
import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class XiaoMiMessageReceiver extends PushMessageReceiver {
    final String TAG = "XiaoMiMessageReceiver";

    /**
     * Registration id from the last successful "register" result seen by onReceiveRegisterResult.
     * The fields below are filled by onCommandResult, each only when the result code is zero.
     */
    private String mRegId;
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private String mAccount;


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v(TAG, "onReceivePassThroughMessage is called. " + message.toString());

        // The SDK hands extras over as a map. Wrapping it in a JSONObject and calling toString
        // gives the JSON text the extras field carries, e.g. a map {k=v} becomes {"k":"v"}.
        JSONObject extraObj = new JSONObject(message.getExtra());

        // Pass-through messages get no notify id, unlike the two notification callbacks, and their
        // text comes from getContent.
        ZPNsMessage zegoPushMessage = ZPNsMessage.builder()
                .pushSource(ZPNsConstants.PushSource.XIAOMI)
                .title(message.getTitle())
                .content(message.getContent())
                .extras(extraObj.toString())
                .pushMessage(message)
                .pushType(ZPNsType.NOTIFICATION_THROUGH).build();

        // A dispatcher is created from the given context on every callback rather than kept
        // between calls.
        ZPNsBroadcastDispatcher broadcastDispatcher = ZPNsBroadcastDispatcher.create(context);
        broadcastDispatcher.messageDispatch(zegoPushMessage);

        ZPNsBridge.zpnsLogInfo(TAG, "onMessageReceived. title: " + zegoPushMessage.getTitle() + ",content: " + zegoPushMessage.getContent() + ", extras: " + zegoPushMessage.getExtras());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageClicked is called. " + message.toString());

        JSONObject extraObj = new JSONObject(message.getExtra());

        ZPNsMessage zegoPushMessage = ZPNsMessage.builder()
                .pushSource(ZPNsConstants.PushSource.XIAOMI)
                .content(message.getContent())
                .extras(extraObj.toString())
                .pushMessage(message)
                .title(message.getTitle())
                .notifyId(message.getNotifyId())
                .pushType(ZPNsType.NOTIFICATION_CLICK).build();

        ZPNsBroadcastDispatcher broadcastDispatcher = ZPNsBroadcastDispatcher.create(context);
        broadcastDispatcher.messageDispatch(zegoPushMessage);

        ZPNsBridge.zpnsLogInfo(TAG, "onNotificationClicked. title: " + zegoPushMessage.getTitle() + ",content: " + zegoPushMessage.getContent() + ", extras: " + zegoPushMessage.getExtras());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageArrived is called. " + message.toString());

        JSONObject extraObj = new JSONObject(message.getExtra());

        // Arrived notifications take their text from getDescription, while the click and
        // pass-through callbacks use getContent.
        ZPNsMessage zegoPushMessage = ZPNsMessage.builder()
                .pushSource(ZPNsConstants.PushSource.XIAOMI)
                .content(message.getDescription())
                .extras(extraObj.toString())
                .pushMessage(message)
                .title(message.getTitle())
                .notifyId(message.getNotifyId())
                .pushType(ZPNsType.NOTIFICATION_ARRIVED).build();

        ZPNsBroadcastDispatcher broadcastDispatcher = ZPNsBroadcastDispatcher.create(context);
        broadcastDispatcher.messageDispatch(zegoPushMessage);

        ZPNsBridge.zpnsLogInfo(TAG, "onNotificationArrived. title: " + zegoPushMessage.getTitle() + ",content: " + zegoPushMessage.getContent() + ", extras: " + zegoPushMessage.getExtras());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A missing or short argument list yields null here, so a command without arguments stores
        // or forwards null instead of throwing.
        String cmdArg1 = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
        String cmdArg2 = (arguments != null && arguments.size() > 1) ? arguments.get(1) : null;

        ZPNsRegisterMessage.Builder resultMsgBuilder = ZPNsRegisterMessage.builder()
                .pushSource(ZPNsConstants.PushSource.XIAOMI)
                .pushMessage(message);

        // Both "register" and "Registration" count as registration. Only this branch and
        // "unregister" pass a result to the dispatcher; the other branches just record state in fields.
        if ("register".equals(command) || "Registration".equals(command)) {
            resultMsgBuilder.pushCmdType(ZPNsConstants.PushCmdType.REGISTER);
            resultMsgBuilder.commandResult(cmdArg1);
            if (message.getResultCode() == 0) {
                resultMsgBuilder.errorCode(ZPNsErrorCode.SUCCESS);
            } else {
                resultMsgBuilder.errorCode(ZPNsErrorCode.OBTAIN_PUSH_ID_FAILS);
                resultMsgBuilder.msg(message.getReason());
            }

            ZPNsBroadcastDispatcher broadcastDispatcher = ZPNsBroadcastDispatcher.create(context);
            broadcastDispatcher.commandDispatch(resultMsgBuilder.build());
        } else if ("unregister".equals(command)) {
            resultMsgBuilder.pushCmdType(ZPNsConstants.PushCmdType.UNREGISTER);
            resultMsgBuilder.commandResult(cmdArg1);

            if (message.getResultCode() == 0) {
                resultMsgBuilder.errorCode(ZPNsErrorCode.SUCCESS);
            } else {
                // A failed unregister reports the same OBTAIN_PUSH_ID_FAILS code as a failed
                // registration, with the SDK's reason as the message.
                resultMsgBuilder.errorCode(ZPNsErrorCode.OBTAIN_PUSH_ID_FAILS);
                resultMsgBuilder.msg(message.getReason());
            }

            ZPNsBroadcastDispatcher.create(context).commandDispatch(resultMsgBuilder.build());
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                // Both set-alias and unset-alias store their first argument, so mAlias holds the
                // alias named by the last successful alias command of either kind; the account and
                // topic pairs below follow the same pattern.
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0) {
                mAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0) {
                mAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                // accept-time keeps two arguments: the first goes to mStartTime and the second to
                // mEndTime.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        } else {
            message.getReason();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;

        // Only records the id; the registration result reaches the plugin through onCommandResult,
        // not from here.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // The pattern gives month-day and a 12-hour time with no AM/PM marker, e.g. 14:15:09
        // prints as 02:15:09.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd hh:mm:ss");
        return sdf.format(new Date());
    }


    /**
     * Joins with single spaces and pads both ends, e.g. {"a","b"} gives " a b ", and an empty
     * array gives a single space.
     */
    public String arrayToString(String[] strings) {
        String result = " ";
        for (String str : strings) {
            result = result + str + " ";
        }

        return result;
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        // Forwards straight to the superclass and adds nothing to the SDK's handling.
        super.onRequirePermissions(context, permissions);
    }
}
