// Stand-in for Minecraft's block state: the block's tags.
package net.minecraft.world.level.block.state;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class BlockState {
    public static final BlockState AIR = new BlockState(Set.of());

    private final Set<TagKey<Block>> tags;

    public BlockState(Set<TagKey<Block>> tags) {
        this.tags = tags;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return tags.contains(tag);
    }
}
