/*
 * Bit-mask helpers: setFlag ORs bits in, unsetFlag clears them, and testFlag reports whether any
 * of the given bits is set.
 */
package com.c.a.util;

public class Flags {
    public static int setFlag(int flags, int flag)
    {
        return flags | flag;
    }
    public static int unsetFlag(int flags, int flag)
    {
        return flags & ~flag;
    }
    
    public static boolean testFlag(int flags, int flag)
    {
        return ( flags & flag ) != 0;    
    }
}
