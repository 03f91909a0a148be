// Stand-in for the game's class of this name: the 7-bit variable-length int.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class VarInt {
    private VarInt() {
    }

    public static int read(ByteBuf buffer) {
        int result = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = buffer.readByte();
            result |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return result;
        }
    }

    public static ByteBuf write(ByteBuf buffer, int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
        return buffer;
    }
}
