// Stand-in for the Xiami music SDK's RadioCategory model (nothing reads its fields).
package com.selvanix.music.model;

public class RadioCategory {
}
