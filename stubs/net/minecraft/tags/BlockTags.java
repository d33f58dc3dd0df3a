// Stand-in for Minecraft's block tags (with Forge's create).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {
    }

    public static TagKey<Block> create(ResourceLocation name) {
        return new TagKey<>(name);
    }
}
