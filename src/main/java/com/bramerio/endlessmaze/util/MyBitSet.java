package com.bramerio.endlessmaze.util;

import java.util.BitSet;

/**
 * Bit set that grows as needed, used by the memory saving maze; hands on to a {@link BitSet}.
 */
public class MyBitSet {

    private final BitSet mBits;

    public MyBitSet(int pBits) {
        mBits = new BitSet(pBits);
    }

    public void set(int pIndex) {
        mBits.set(pIndex);
    }

    public void set(int pIndex, boolean pValue) {
        mBits.set(pIndex, pValue);
    }

    public boolean get(int pIndex) {
        return mBits.get(pIndex);
    }

    public long[] toLongArray() {
        return mBits.toLongArray();
    }
}
