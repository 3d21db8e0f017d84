/* Stand-in for the push core that loads this plug-in. */
package im.zego.zpns.entity;

import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;

import java.io.Serializable;

public class ZPNsRegisterMessage implements Serializable {
    private ZPNsConstants.PushSource pushSource;
    private Object pushMessage;
    private ZPNsConstants.PushCmdType pushCmdType;
    private String commandResult;
    private ZPNsErrorCode errorCode;
    private String msg;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return pushCmdType + " from " + pushSource + ": " + errorCode + ", commandResult=" + commandResult + ", msg=" + msg;
    }

    public static class Builder {
        private final ZPNsRegisterMessage message = new ZPNsRegisterMessage();

        public Builder pushSource(ZPNsConstants.PushSource pushSource) {
            message.pushSource = pushSource;
            return this;
        }

        public Builder pushMessage(Object pushMessage) {
            message.pushMessage = pushMessage;
            return this;
        }

        public Builder pushCmdType(ZPNsConstants.PushCmdType pushCmdType) {
            message.pushCmdType = pushCmdType;
            return this;
        }

        public Builder commandResult(String commandResult) {
            message.commandResult = commandResult;
            return this;
        }

        public Builder errorCode(ZPNsErrorCode errorCode) {
            message.errorCode = errorCode;
            return this;
        }

        public Builder msg(String msg) {
            message.msg = msg;
            return this;
        }

        public ZPNsRegisterMessage build() {
            return message;
        }
    }
}
