/* Stand-in for the push core that loads this plug-in. */
package im.zego.zpns.enums;

public enum ZPNsType {
    NOTIFICATION_THROUGH, NOTIFICATION_CLICK, NOTIFICATION_ARRIVED
}
