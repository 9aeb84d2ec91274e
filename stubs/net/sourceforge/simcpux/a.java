// Stand-in for WeChat pay's helper (net.sourceforge.simcpux): billing. Holds the WeChat app id the
// screens set before they pay.
package net.sourceforge.simcpux;

public class a {
    /** The WeChat app id. */
    public static String a;
}
