/* Stand-in for the push core that loads this plug-in. */
package im.zego.zpns.entity;

import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsType;

import java.io.Serializable;

public class ZPNsMessage implements Serializable {
    private ZPNsConstants.PushSource pushSource;
    private String title;
    private String content;
    private String extras;
    private Object pushMessage;
    private ZPNsType pushType;
    private int notifyId;
    private String requestID;
    private String payload;

    public static Builder builder() {
        return new Builder();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return pushType + " from " + pushSource + ": title=" + title + ", content=" + content + ", extras=" + extras
                + ", notifyId=" + notifyId + ", requestID=" + requestID + ", payload=" + payload;
    }

    public static class Builder {
        private final ZPNsMessage message = new ZPNsMessage();

        public Builder pushSource(ZPNsConstants.PushSource pushSource) {
            message.pushSource = pushSource;
            return this;
        }

        public Builder title(String title) {
            message.title = title;
            return this;
        }

        public Builder content(String content) {
            message.content = content;
            return this;
        }

        public Builder extras(String extras) {
            message.extras = extras;
            return this;
        }

        public Builder pushMessage(Object pushMessage) {
            message.pushMessage = pushMessage;
            return this;
        }

        public Builder pushType(ZPNsType pushType) {
            message.pushType = pushType;
            return this;
        }

        public Builder notifyId(int notifyId) {
            message.notifyId = notifyId;
            return this;
        }

        public Builder requestID(String requestID) {
            message.requestID = requestID;
            return this;
        }

        public Builder payload(String payload) {
            message.payload = payload;
            return this;
        }

        public ZPNsMessage build() {
            return message;
        }
    }
}
