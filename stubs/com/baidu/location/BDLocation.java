// Stand-in for the Baidu location SDK's BDLocation: the stand-in never locates, so every result is
// a failed one with no city, as the SDK reports a failed fix.
package com.baidu.location;

public class BDLocation {
    private String city;

    public String getCity() {
        return city;
    }
}
