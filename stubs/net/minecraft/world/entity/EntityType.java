// Stand-in for Minecraft's entity types.
package net.minecraft.world.entity;

public final class EntityType<T extends Entity> {
    public static final EntityType<LivingEntity> f_147034_ = new EntityType<>();
}
