// Stand-in for Minecraft's entity: a type at a block position.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;

public class Entity {
    private final EntityType<?> type;
    private final BlockPos position;

    public Entity(EntityType<?> type, BlockPos position) {
        this.type = type;
        this.position = position;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public BlockPos m_20183_() {
        return position;
    }
}
