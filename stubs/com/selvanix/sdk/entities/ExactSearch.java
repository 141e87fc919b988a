// Stand-in for the Xiami music SDK's exact-match part of a search summary; its raw data is not
// modelled here, so there is nothing to parse.
package com.selvanix.sdk.entities;

public class ExactSearch {

    public void parseExactData() {
    }
}
