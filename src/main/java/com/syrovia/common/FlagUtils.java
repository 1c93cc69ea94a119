/*
 * Sets or clears bits in an int flag word; setFlag(0b101, 0b100, false) gives 0b001.
 */
package com.syrovia.common;

public class FlagUtils {

    public static int setFlag(int flags, int flag, boolean set) {
        return set ? flags | flag : flags & ~flag;
    }

    public static int clearFlag(int flags, int flag) {
        return flags & ~flag;
    }
}
