// Stand-in for the Xiami music SDK's language filter (only "all" is named by the code).
package com.selvanix.sdk.entities;

public enum LanguageType {
    all
}
