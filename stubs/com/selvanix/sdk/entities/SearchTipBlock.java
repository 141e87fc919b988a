// Stand-in for the Xiami music SDK's SearchTipBlock model (nothing reads its fields).
package com.selvanix.sdk.entities;

public class SearchTipBlock {
}
