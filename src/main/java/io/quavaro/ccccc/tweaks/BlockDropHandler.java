/*
 * Replaces the loot tables of selected blocks so that they yield an item from another mod instead.
 * During common setup, each enabled tweak registers pairs of a source block id and a target item
 * id. Each pair is turned into the source's block loot table id and stored in a shared static map.
 * When any loot table loads, onLootTableLoad looks the table up in that map and, on a hit, swaps
 * in a new table built around a single LootItem entry for the target item. init must be called for
 * the map to be filled at all, and tables that load before that setup work runs get no
 * replacement.
 */
package io.quavaro.ccccc.tweaks;

import com.mojang.logging.LogUtils;

import io.quavaro.ccccc.Ccccc;
import io.quavaro.ccccc.Config;
import io.quavaro.ccccc.config.Tweak;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = Ccccc.MODID)
public final class BlockDropHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Keys are loot table ids of the form "namespace:blocks/path", and values are target item ids.
     * A later mapping with the same key overwrites an earlier one.
     */
    private static final Map<ResourceLocation, ResourceLocation> blockLootToItemMapping = new HashMap<>();

    private BlockDropHandler() {}

    public static void init() {
        // The listener goes on the mod event bus because FMLCommonSetupEvent is a mod lifecycle
        // event, unlike the loot event this class handles through its annotation.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(BlockDropHandler::onCommonSetup);
    }

    private static void onCommonSetup(FMLCommonSetupEvent event) {
        // Deferring to enqueueWork runs the registration on the main thread after parallel setup,
        // so the map is filled from a single thread.
        event.enqueueWork(BlockDropHandler::registerBlockDropMappings);
    }

    /**
     * Several sources may share one target: three cattail blocks all map to environmental:cattail.
     * Their keys differ, so none overwrites another.
     */
    private static void registerBlockDropMappings() {
        if (Config.isEnabled(Tweak.PROJECT_VIBRANT_JOURNEYS_QUARK_COMPAT)) {
            addBlockLootMapping("projectvibrantjourneys:oak_hollow_log", "quark:hollow_oak_log");
            addBlockLootMapping("projectvibrantjourneys:birch_hollow_log", "quark:hollow_birch_log");
            addBlockLootMapping("projectvibrantjourneys:spruce_hollow_log", "quark:hollow_spruce_log");
            addBlockLootMapping("projectvibrantjourneys:jungle_hollow_log", "quark:hollow_jungle_log");
            addBlockLootMapping("projectvibrantjourneys:acacia_hollow_log", "quark:hollow_acacia_log");
            addBlockLootMapping("projectvibrantjourneys:dark_oak_hollow_log", "quark:hollow_dark_oak_log");
            addBlockLootMapping("projectvibrantjourneys:mangrove_hollow_log", "quark:hollow_mangrove_log");
            addBlockLootMapping("projectvibrantjourneys:cherry_hollow_log", "quark:hollow_cherry_log");
        }

        if (Config.isEnabled(Tweak.PROJECT_VIBRANT_JOURNEYS_TWIGS_COMPAT)) {
            addBlockLootMapping("projectvibrantjourneys:rock", "twigs:pebble");
            addBlockLootMapping("projectvibrantjourneys:twig", "twigs:twig");
        }

        if (Config.isEnabled(Tweak.BOTANIA_TWIGS_COMPAT)) {
            addBlockLootMapping("botania:pebble", "twigs:pebble");
        }

        if (Config.isEnabled(Tweak.SWAMPIER_SWAMPS_ENVIRONMENTAL_CATTAIL)) {
            addBlockLootMapping("swampier_swamps:cattail", "environmental:cattail");
        }

        if (Config.isEnabled(Tweak.PROJECT_VIBRANT_JOURNEYS_ENVIRONMENTAL_CATTAIL_COMPAT)) {
            addBlockLootMapping("projectvibrantjourneys:cattail", "environmental:cattail");
        }

        if (Config.isEnabled(Tweak.GOODENDING_ENVIRONMENTAL_CATTAIL_COMPAT)) {
            addBlockLootMapping("goodending:cattail", "environmental:cattail");
        }

        if (Config.isEnabled(Tweak.GOODENDING_ENVIRONMENTAL_DUCKWEED_COMPAT)) {
            addBlockLootMapping("goodending:duckweed", "environmental:duckweed");
        }

        if (Config.isEnabled(Tweak.HEXALIA_ENVIRONMENTAL_DUCKWEED_COMPAT)) {
            addBlockLootMapping("hexalia:duckweed", "environmental:duckweed");
        }
    }

    private static void addBlockLootMapping(String sourceBlockId, String targetItemId) {
        try {
            ResourceLocation sourceLocation = ResourceLocation.parse(sourceBlockId);
            ResourceLocation targetLocation = ResourceLocation.parse(targetItemId);

            // For example, "projectvibrantjourneys:oak_hollow_log" becomes the loot table id
            // "projectvibrantjourneys:blocks/oak_hollow_log", built from the parsed id's two parts
            // with "blocks/" before the second.
            ResourceLocation lootTableId = ResourceLocation.fromNamespaceAndPath(
                    sourceLocation.m_135827_(),
                    "blocks/" + sourceLocation.m_135815_()
            );

            Item targetItem = ForgeRegistries.ITEMS.getValue(targetLocation);
            // A null target is warned about and not stored, so that source block keeps its own
            // loot.
            if (targetItem != null) {
                blockLootToItemMapping.put(lootTableId, targetLocation);
                LOGGER.debug("Registered block loot mapping: {} -> {}", lootTableId, targetItemId);
            } else {
                LOGGER.warn("Failed to register block loot mapping: {} -> {} (target item not found)", sourceBlockId, targetItemId);
            }
        } catch (Exception e) {
            // A malformed id is logged with only its message, and the remaining mappings are still
            // attempted.
            LOGGER.error("Error adding block loot mapping {} -> {}: {}", sourceBlockId, targetItemId, e.getMessage());
        }
    }

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation lootTableId = event.getName();

        ResourceLocation replacementItemId = blockLootToItemMapping.get(lootTableId);
        // Most tables are not mapped and pass through untouched.
        if (replacementItemId == null) return;

        Item replacementItem = ForgeRegistries.ITEMS.getValue(replacementItemId);
        // The item is resolved again at load time; a null result leaves the table as loaded.
        if (replacementItem == null) return;

        // The new pool uses ConstantValue 1.0 and one LootItem entry for the replacement item.
        LootPool.Builder poolBuilder = LootPool.m_79043_()
                .m_165133_(ConstantValue.m_165692_(1.0f))
                .m_79076_(LootItem.m_79579_(replacementItem));

        LootTable.Builder tableBuilder = LootTable.m_79147_().m_79161_(poolBuilder);

        // setTable discards the whole original table, including all of its pools, conditions and
        // functions.
        event.setTable(tableBuilder.m_79167_());
    }
}
