/*
 * Starts one shared Forge host over a temporary game folder with three mod ids and one known item.
 * It then checks how tweaks derive config keys, which tweaks count as available, that the written
 * config file both omits and ignores an unavailable tweak, how loot tables are rebuilt, and when
 * the glow squid rule applies. The host and the config path are static and set once in start, so
 * every test sees the same loaded state. Two tests edit the config file and reload it, so their
 * changes stay in effect for any test that runs after them.
 */
package io.quavaro.ccccc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ForgeHost;
import io.quavaro.ccccc.config.Tweak;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Config keys, availability, loot mappings and the glow squid rule, with only a few mods loaded. */
class TweakRulesTest {
    @TempDir
    static Path gameDir;
    static ForgeHost host;
    static Path configFile;

    @BeforeAll
    static void start() throws Exception {
        // Only create, twigs and projectvibrantjourneys are listed as mods, and only twigs:twig as
        // an item; the availability and loot expectations below depend on these two lists.
        host = new ForgeHost(gameDir, List.of("create", "twigs", "projectvibrantjourneys"), List.of("twigs:twig"),
                Dist.DEDICATED_SERVER, "Tester");
        host.constructMod();
        // The returned path is the file that later tests read, rewrite and reload.
        configFile = host.loadConfig();
        host.setup();
    }

    @Test
    void configKeyStripsOneLeadingPrefix() {
        assertEquals("forge_rope_brewery", Tweak.TAGS_FORGE_ROPE_BREWERY.getConfigKeyId());
        assertEquals("accessories_skillcloaks", Tweak.ACCESSORIES_SKILLCLOAKS_COMPAT.getConfigKeyId());
        assertEquals("copper_nugget", Tweak.COPPER_NUGGET_FIX.getConfigKeyId());
        assertEquals("tetra_structure_worldgen_mountains", Tweak.TETRA_WORLDGEN_MOUNTAINS.getConfigKeyId());
        // Every tweak has a key of its own in its section.
        assertEquals(Tweak.values().length, Arrays.stream(Tweak.values())
                .map(t -> t.getCategory() + "." + t.getGroup() + "." + t.getConfigKeyId()).distinct().count());
    }

    @Test
    void tweakIsAvailableOnlyWithAllItsMods() {
        assertTrue(Tweak.COPPER_NUGGET_FIX.isAvailable());
        assertTrue(Tweak.MIXIN_RESPITEFUL_FLUIDS.isAvailable());
        // No travelers_backpack mod is in the list, so this tweak must report itself unavailable.
        assertFalse(Tweak.TAGS_TRAVELERSBACKPACK_TOOLS_CREATE.isAvailable());
    }

    @Test
    void unavailableTweakIsLeftOutOfTheFileAndStaysOff() throws Exception {
        assertFalse(Files.readString(configFile).contains("acceptable_tools_create"));
        // Forcing the absent key to true checks that a reload ignores it, not just that the file
        // lacks it.
        Files.writeString(configFile, Files.readString(configFile)
                + "\n[compatibility.travelers_backpack]\n\tacceptable_tools_create = true\n");
        host.loadConfig();
        assertFalse(Config.isEnabled(Tweak.TAGS_TRAVELERSBACKPACK_TOOLS_CREATE));
        assertTrue(Config.isEnabled(Tweak.COPPER_NUGGET_FIX));
    }

    @Test
    void lootMappingWithoutItsTargetItemLeavesTheTable() {
        assertEquals("table[]", host.loadLootTable(ResourceLocation.parse("projectvibrantjourneys:blocks/rock")).toString());
        assertEquals("table[pool(rolls=1.0, entries=[item twigs:twig])]",
                host.loadLootTable(ResourceLocation.parse("projectvibrantjourneys:blocks/twig")).toString());
    }

    @Test
    void glowSquidRuleSkipsOtherEntitiesAndRangeZero() throws Exception {
        Level noStone = ForgeHost.level(List.of());
        // Forge's post returns true only when the event was cancelled, so false means the plain
        // entity joins unchanged.
        assertFalse(MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(
                new LivingEntity(new EntityType<>(), new BlockPos(0, 60, 0)), noStone)));
        assertFalse(host.spawnGlowSquid(noStone, new BlockPos(0, 60, 0)));

        // If the default line is not written exactly as "glow_squid_scan_range = 16", replace
        // changes nothing and the final assertion fails.
        Files.writeString(configFile, Files.readString(configFile)
                .replace("glow_squid_scan_range = 16", "glow_squid_scan_range = 0"));
        host.loadConfig();
        // With the range at zero the spawn is allowed even though the level holds no blocks.
        assertTrue(host.spawnGlowSquid(noStone, new BlockPos(0, 60, 0)));
    }
}
