/* Stand-in for the push core that loads this plug-in. */
package im.zego.zpns.enums;

public class ZPNsConstants {
    public enum PushSource {
        XIAOMI
    }

    public enum PushCmdType {
        REGISTER, UNREGISTER
    }
}
