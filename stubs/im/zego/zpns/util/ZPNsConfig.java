/* Stand-in for the push core that loads this plug-in. */
package im.zego.zpns.util;

public class ZPNsConfig {
    public String miAppID;
    public String miAppKey;
}
