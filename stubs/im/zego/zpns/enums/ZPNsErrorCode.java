/* Stand-in for the push core that loads this plug-in. */
package im.zego.zpns.enums;

public enum ZPNsErrorCode {
    SUCCESS, APPID_KEY_ERROR, OBTAIN_PUSH_ID_FAILS
}
