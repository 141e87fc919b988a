// Stand-in for the Xiami music SDK's Banner model (nothing reads its fields).
package com.selvanix.sdk.entities;

public class Banner {
}
