// Stand-in for the YY GSLB SDK's lookup result (short name as the app uses it): c holds the IPs.
package com.yy.gslbsdk;

public class a_2 {
    public String[] c;
}
