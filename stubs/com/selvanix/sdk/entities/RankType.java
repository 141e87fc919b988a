// Stand-in for the Xiami music SDK's RankType (the code names no value; it sends the name()).
package com.selvanix.sdk.entities;

public enum RankType {
}
