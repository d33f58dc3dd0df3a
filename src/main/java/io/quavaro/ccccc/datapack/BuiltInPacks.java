/*
 * Registers the mod's optional server data packs when the game collects pack finders.
 * onAddPackFinders ignores events for any other pack type, then asks addIfEnabled, once per tweak,
 * to build a pack from a folder under resourcepacks/ in the mod's own file.
 * addDynamicAccessoriesPack instead wraps a DynamicAccessoriesPack built in memory. A pack is
 * added only when its tweak is enabled in Config and also reports itself available, so which packs
 * get registered depends on the config and on availability when the event fires. Every pack is
 * built with the same flag, position and source.
 */
package io.quavaro.ccccc.datapack;

import io.quavaro.ccccc.Ccccc;
import io.quavaro.ccccc.Config;
import io.quavaro.ccccc.config.Tweak;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.forgespi.language.IModFileInfo;

/**
 * Built-in data packs from resources/resourcepacks/.
 *
 * <p>Each pack is registered as a server data pack only when its tweak is
 * enabled in the config and available. The dynamic Accessories pack is
 * generated at runtime by {@link DynamicAccessoriesPack}.</p>
 */
@Mod.EventBusSubscriber(modid = Ccccc.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BuiltInPacks {

    /**
     * Private constructor, because the class only carries static event handlers.
     */
    private BuiltInPacks() {
    }

    /**
     * Found through the mod event bus subscription on the class; the event also fires for other
     * pack types, so the early return keeps these packs out of non-server-data repositories.
     */
    @SubscribeEvent
    public static void onAddPackFinders(AddPackFindersEvent event) {
        if (event.getPackType() != PackType.SERVER_DATA) {
            return; // We only provide server data packs.
        }

        // Each call stands alone, so a disabled or unavailable tweak skips only its own pack. The
        // calls run in this order and add repository sources in this order. The packId must name a
        // folder under resourcepacks/ in the mod's file, and the title becomes the pack's display
        // text.
        addIfEnabled(event, Tweak.LANTERN_AS_BELT, "ccccc_lantern_belt",
                "CCCCC: Accessories - Lantern as belt");

        // Travelers Backpack tool tags.
        addIfEnabled(event, Tweak.TAGS_TRAVELERSBACKPACK_TOOLS_CREATE, "ccccc_acceptable_tools_create",
                "CCCCC: Travelers Backpack - Create wrench");
        addIfEnabled(event, Tweak.TAGS_TRAVELERSBACKPACK_TOOLS_BOTANIA, "ccccc_acceptable_tools_botania",
                "CCCCC: Travelers Backpack - Botania twig wand");
        addIfEnabled(event, Tweak.TAGS_TRAVELERSBACKPACK_TOOLS_EXPOSURE, "ccccc_acceptable_tools_exposure",
                "CCCCC: Travelers Backpack - Exposure camera");

        // Tag additions.
        addIfEnabled(event, Tweak.TAGS_FORGE_METAL_NUGGETS_CREATE_COPPER, "ccccc_metal_nuggets_create",
                "CCCCC: Forge - Create copper nugget in metal_nuggets");
        addIfEnabled(event, Tweak.TAGS_FORGE_ROPE_BREWERY, "ccccc_rope_brewery_forge",
                "CCCCC: Rope - Brewery (forge)");
        addIfEnabled(event, Tweak.TAGS_SUPPLEMENTARIES_ROPES_BREWERY, "ccccc_rope_brewery_supplementaries",
                "CCCCC: Rope - Brewery (supplementaries)");
        addIfEnabled(event, Tweak.TAGS_FARMERSDELIGHT_ROPES_BREWERY, "ccccc_rope_brewery_farmersdelight",
                "CCCCC: Rope - Brewery (farmersdelight)");
        addIfEnabled(event, Tweak.TAGS_FORGE_ROPE_BEAUTIFY, "ccccc_rope_beautify_forge",
                "CCCCC: Rope - Beautify (forge)");
        addIfEnabled(event, Tweak.TAGS_SUPPLEMENTARIES_ROPES_BEAUTIFY, "ccccc_rope_beautify_supplementaries",
                "CCCCC: Rope - Beautify (supplementaries)");
        addIfEnabled(event, Tweak.TAGS_FARMERSDELIGHT_ROPES_BEAUTIFY, "ccccc_rope_beautify_farmersdelight",
                "CCCCC: Rope - Beautify (farmersdelight)");
        addIfEnabled(event, Tweak.TAGS_ACCESSORIES_FACE_CREATE_GOGGLES, "ccccc_accessories_face_create",
                "CCCCC: Accessories - Create goggles");

        // Dynamic Accessories compat (generated programmatically)
        addDynamicAccessoriesPack(event);

        // Stripped logs/wood tags.
        addIfEnabled(event, Tweak.TAGS_STRIPPED_LOGS_WOOD_AUTUMNITY, "ccccc_stripped_autumnity",
                "CCCCC: Stripped logs/wood - Autumnity");
        addIfEnabled(event, Tweak.TAGS_STRIPPED_LOGS_WOOD_ATMOSPHERIC, "ccccc_stripped_atmospheric",
                "CCCCC: Stripped logs/wood - Atmospheric");
        addIfEnabled(event, Tweak.TAGS_STRIPPED_LOGS_WOOD_HEXALIA, "ccccc_stripped_hexalia",
                "CCCCC: Stripped logs/wood - Hexalia");
        addIfEnabled(event, Tweak.TAGS_STRIPPED_LOGS_WOOD_SPAWN, "ccccc_stripped_spawn",
                "CCCCC: Stripped logs/wood - Spawn");
        addIfEnabled(event, Tweak.TAGS_STRIPPED_LOGS_WOOD_ARTS_AND_CRAFTS, "ccccc_stripped_arts_and_crafts",
                "CCCCC: Stripped logs/wood - Arts & Crafts");
        addIfEnabled(event, Tweak.TAGS_STRIPPED_LOGS_WOOD_NEWWORLD, "ccccc_stripped_newworld",
                "CCCCC: Stripped logs/wood - New World");
        addIfEnabled(event, Tweak.TAGS_STRIPPED_LOGS_WOOD_AROMATIC, "ccccc_stripped_aromatic",
                "CCCCC: Stripped logs/wood - Aromatic");
        addIfEnabled(event, Tweak.TAGS_STRIPPED_LOGS_WOOD_UPGRADE_AQUATIC, "ccccc_stripped_upgrade_aquatic",
                "CCCCC: Stripped logs/wood - Upgrade Aquatic");
        addIfEnabled(event, Tweak.TAGS_STRIPPED_LOGS_WOOD_MORESNIFFERFLOWERS, "ccccc_stripped_moresnifferflowers",
                "CCCCC: Stripped logs/wood - More Sniffer Flowers");

        // Compatibility recipes.
        addIfEnabled(event, Tweak.BEAUTIFY_HANGING_POT_FIX, "ccccc_fix_beautify_hanging_pot",
                "CCCCC: Beautify hanging pot compatibility recipe");
        addIfEnabled(event, Tweak.ALEXSMOBS_MACACO_COMPAT, "ccccc_compat_alexsmobs_macaco",
                "CCCCC: Alex's Mobs Sopa De Macaco compatibility recipe");
        addIfEnabled(event, Tweak.TETRA_TOOLBELT_COMPAT, "ccccc_compat_tetra_toolbelt",
                "CCCCC: Tetra toolbelt compatibility recipe");

        // Recipe fixes.
        addIfEnabled(event, Tweak.COPPER_NUGGET_FIX, "ccccc_fix_copper_nugget",
                "CCCCC: Copper nugget compatibility recipe");
        addIfEnabled(event, Tweak.QUARK_CRAFTER_FIX, "ccccc_fix_quark_crafter",
                "CCCCC: Quark crafter compatibility recipe");
        addIfEnabled(event, Tweak.CREATE_CRAFTER_FIX, "ccccc_fix_create_crafter",
                "CCCCC: Create Mechanical Crafter compatibility recipe");
        addIfEnabled(event, Tweak.CREATE_TOMS_STORAGE_FIX, "ccccc_fix_create_toms_storage",
                "CCCCC: Create + Tom's Storage compatibility recipe");

        // Tetra worldgen + compat datapacks.
        addIfEnabled(event, Tweak.TETRA_WORLDGEN_MOUNTAINS, "ccccc_tetra_worldgen_mountains",
                "CCCCC: Tetra structures in mountains");
        addIfEnabled(event, Tweak.TETRA_ENSCORCELLATION_COMPAT, "ccccc_compat_tetra_enscorcellation",
                "CCCCC: Tetra + Enscorcellation Compat");
    }

    /**
     * The config check runs first and the availability check second; if either fails, nothing is
     * looked up. For example, with LANTERN_AS_BELT enabled and available, the folder
     * resourcepacks/ccccc_lantern_belt in the mod file becomes a pack with id ccccc_lantern_belt.
     */
    private static void addIfEnabled(AddPackFindersEvent event,
                                      Tweak tweak,
                                      String packId,
                                      String title) {
        if (!Config.isEnabled(tweak)) {
            return;
        }
        if (!tweak.isAvailable()) {
            return;
        }

        // The mod's own file is found by mod id so that the pack folder is read from inside it;
        // when no file is registered under that id, the pack is skipped without any message.
        IModFileInfo modFile = ModList.get().getModFileById(Ccccc.MODID);
        if (modFile == null) {
            return;
        }

        // The relative path is resolved inside the mod file, and that root backs a
        // PathPackResources named after the packId.
        Path root = modFile.getFile().findResource("resourcepacks/" + packId);
        var packResources = new PathPackResources(packId, root, false);
        // The supplier lambda ignores the id it receives and always returns the same PackResources
        // instance, so every open of this pack shares one object. The pack asks for the top
        // position and uses the same source as the dynamic pack.
        Pack pack = Pack.m_245429_(
                packId,
                Component.m_237113_(title),
                false,
                id -> packResources,
                event.getPackType(),
                Pack.Position.TOP,
                PackSource.f_10528_
        );
        // A null result is not registered; otherwise a repository source that hands exactly this
        // one pack to its consumer is added to the event.
        if (pack != null) {
            event.addRepositorySource(consumer -> consumer.accept(pack));
        }
    }

    /**
     * Adds the dynamic Accessories data pack when Skill Cloaks or Simple Hats
     * compatibility is enabled and available.
     */
    private static void addDynamicAccessoriesPack(AddPackFindersEvent event) {
        // Each compat needs both its config entry and its availability. Either compat on its own
        // is enough to register the shared pack, whose tag contents are only built from
        // AccessoriesCompat later, when the tags are read.
        boolean skillCloaksEnabled = Config.isEnabled(Tweak.ACCESSORIES_SKILLCLOAKS_COMPAT)
                && Tweak.ACCESSORIES_SKILLCLOAKS_COMPAT.isAvailable();
        boolean simpleHatsEnabled = Config.isEnabled(Tweak.ACCESSORIES_SIMPLEHATS_COMPAT)
                && Tweak.ACCESSORIES_SIMPLEHATS_COMPAT.isAvailable();

        // Example: Skill Cloaks enabled but not available, and Simple Hats disabled, gives false
        // and false, so no pack is added.
        if (!skillCloaksEnabled && !simpleHatsEnabled) {
            return;
        }

        // Create the dynamic pack
        DynamicAccessoriesPack packResources = new DynamicAccessoriesPack();

        // Wrap it in a Pack instance
        Pack pack = Pack.m_245429_(
                "ccccc_dynamic_accessories",
                Component.m_237113_("CCCCC: Dynamic Accessories Compatibility"),
                false,
                id -> packResources,
                event.getPackType(),
                Pack.Position.TOP,
                PackSource.f_10528_
        );

        // This uses the same null guard as addIfEnabled. The id used here matches the name
        // DynamicAccessoriesPack passes to its super constructor and returns from m_5542_.
        if (pack != null) {
            event.addRepositorySource(consumer -> consumer.accept(pack));
        }
    }
}
