// Stand-in for Minecraft's block position.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public BlockPos m_6630_(int distance) {
        return new BlockPos(x, y + distance, z);
    }
}
