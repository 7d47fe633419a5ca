// Stand-in of the engine (not the real class).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /** Seven bits a byte, low bits first; the high bit says another byte follows. */
    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift > 28) {
                throw new IllegalStateException("VarInt too big");
            }
            byte part = source.readByte();
            value |= (part & 0x7F) << shift;
            if ((part & 0x80) == 0) {
                return value;
            }
        }
    }

    public void writeInt(int value) {
        source.writeInt(value);
    }

    public int readInt() {
        return source.readInt();
    }

    public void writeBoolean(boolean value) {
        source.writeBoolean(value);
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public void writeUtf(String value) {
        // There is no length cap here; the game's writeUtf throws for strings over 32767
        // characters.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
    }

    public String readUtf() {
        // The length is not checked against any maximum here, unlike the game's readUtf, which
        // rejects oversized strings.
        byte[] bytes = new byte[readVarInt()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void writeResourceLocation(ResourceLocation location) {
        writeUtf(location.toString());
    }

    public ResourceLocation readResourceLocation() {
        String text = readUtf();
        ResourceLocation location = ResourceLocation.tryParse(text);
        if (location == null) {
            throw new IllegalStateException("Invalid resource location " + text);
        }
        return location;
    }

    public void writeBlockPos(BlockPos position) {
        source.writeLong(BlockPos.asLong(position.x(), position.y(), position.z()));
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(source.readLong());
    }

    public void writeChunkPos(ChunkPos chunk) {
        source.writeLong(chunk.toLong());
    }

    public ChunkPos readChunkPos() {
        long packed = source.readLong();
        return new ChunkPos((int) packed, (int) (packed >>> 32));
    }
}
