// Stand-in for net.minecraft.network.FriendlyByteBuf: a growable big-endian byte buffer with read and write positions.
package net.minecraft.network;

import java.util.Arrays;

/**
 * Only readInt and writeInt, unlike the real class, which wraps a full Netty ByteBuf.
 */
public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int readPos, writePos;

    public FriendlyByteBuf() {}

    public FriendlyByteBuf writeInt(int v) {
        if (writePos + 4 > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writePos + 4));
        for (int i = 3; i >= 0; i--) data[writePos++] = (byte) (v >>> (i * 8));
        return this;
    }

    public int readInt() {
        if (readPos + 4 > writePos) throw new IndexOutOfBoundsException("readInt past the end (" + readPos + " of " + writePos + ")");
        int v = 0;
        for (int i = 0; i < 4; i++) v = (v << 8) | (data[readPos++] & 0xFF);
        return v;
    }
}
