// Stand-in for the Xiami music SDK's HotWord model (nothing reads its fields).
package com.selvanix.sdk.entities;

public class HotWord {
}
