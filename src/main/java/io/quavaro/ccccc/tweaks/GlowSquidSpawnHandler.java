/*
 * Vetoes the joining of one living entity type to a level unless a block in the forge:stone tag
 * lies above it within a configured scan range. onEntityJoin filters by instance and type first,
 * so other entities pay only two checks. It then reads the range from Config and probes the column
 * one block at a time, stopping at the first stone.
 */
package io.quavaro.ccccc.tweaks;

import io.quavaro.ccccc.Ccccc;
import io.quavaro.ccccc.Config;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Ccccc.MODID)
public final class GlowSquidSpawnHandler {

    private GlowSquidSpawnHandler() {}

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof LivingEntity entity)) return;
        if (entity.m_6095_() != EntityType.f_147034_) return;

        Level level = event.getLevel();
        BlockPos spawnPos = entity.m_20183_();
        // Math.max raises any configured range below GLOW_SQUID_RANGE_DISABLE to that value, so
        // such a range also turns the check off and lets the entity join.
        int scanRange = Math.max(Config.GLOW_SQUID_RANGE_DISABLE, Config.getGlowSquidScanRange());
        if (scanRange == Config.GLOW_SQUID_RANGE_DISABLE) return;

        // Glow squids may only join the level when a forge:stone block lies above them within the scan range
        boolean hasStoneAbove = false;
        // dy runs from 1 to scanRange inclusive: a range of 16 checks the 16 blocks above and
        // never the entity's own block.
        for (int dy = 1; dy <= scanRange; dy++) {
            BlockPos pos = spawnPos.m_6630_(dy);
            BlockState state = level.m_8055_(pos);
            if (state.m_204336_(BlockTags.create(new ResourceLocation("forge", "stone")))) {
                hasStoneAbove = true;
                break;
            }
        }

        if (!hasStoneAbove) {
            // Nothing filters by spawn cause, so every join of this type without stone above is
            // cancelled.
            event.setCanceled(true);
        }
    }
}
