// Stand-in for the live video SDK's ByteArrayPool (a pool of frame buffers); the code only declares one.
package com.zalsaza.live.utils;

public class ByteArrayPool {
}
