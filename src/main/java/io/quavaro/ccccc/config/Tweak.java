/*
 * Defines every toggleable tweak as an enum constant holding a config id, a category, a group, a
 * default flag, a human-readable description and the ids of the mods it depends on. TweakCategory
 * and TweakGroup give the sections a tweak is filed under, with TweakGroup.NONE meaning no
 * subgroup. The getters expose this metadata, getConfigKeyId derives a shorter key from the id,
 * and isAvailable reports whether every required mod is present. Availability is not cached: each
 * call queries Forge's mod lists again, so the answer depends on which list is ready at that
 * moment in startup.
 */
package io.quavaro.ccccc.config;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.LoadingModList;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

public enum Tweak {
  /**
   * Forge Skyboxes is the one mod id listed, so the fix is offered only while that mod is loaded.
   */
  FIX_FORGESKYBOXES("fix_forgeskyboxes",
      TweakCategory.BUGFIX,
      TweakGroup.NONE,
      true,
      "Fix Forge Skyboxes not loading",
      "forgeskyboxes"),
  /**
   * No mod ids follow the description, so this tweak and CHANGE_GLOW_SQUID_SPAWNS report
   * isAvailable as true whatever mods are loaded.
   */
  MIXIN_RESPITEFUL_FLUIDS("fix_respiteful_fluids_registration",
      TweakCategory.BUGFIX,
      TweakGroup.NONE,
      true,
      "Fix Respiteful fluid registration breaking JEI recipes"),
  CHANGE_GLOW_SQUID_SPAWNS("change_glow_squid_spawns",
      TweakCategory.GAMEPLAY,
      TweakGroup.NONE,
      true,
      "Require stone above glow squids to encourage cave-only spawns"),
  LANTERN_AS_BELT("tags_accesories_belt_lantern",
      TweakCategory.GAMEPLAY,
      TweakGroup.NONE,
      true,
      "Make Minecraft lanterns wearable on the belt",
      "accessories"),
  /**
   * When several mod ids are listed, all of them must be loaded, so this tweak is available only
   * with both travelersbackpack and create present.
   */
  TAGS_TRAVELERSBACKPACK_TOOLS_CREATE("tags_acceptable_tools_create",
      TweakCategory.COMPATIBILITY,
      TweakGroup.TRAVELERS_BACKPACK,
      true,
      "Add Create wrench to acceptable tools for Traveler's Backpack",
      "travelersbackpack",
      "create"),
  TAGS_TRAVELERSBACKPACK_TOOLS_BOTANIA("tags_acceptable_tools_botania",
      TweakCategory.COMPATIBILITY,
      TweakGroup.TRAVELERS_BACKPACK,
      true,
      "Add Botania twig wand to acceptable tools for Traveler's Backpack",
      "travelersbackpack",
      "botania"),
  TAGS_TRAVELERSBACKPACK_TOOLS_EXPOSURE("tags_acceptable_tools_exposure",
      TweakCategory.COMPATIBILITY,
      TweakGroup.TRAVELERS_BACKPACK,
      true,
      "Add Exposure Camera to acceptable tools for Traveler's Backpack",
      "travelersbackpack",
      "exposure"),
  TAGS_FORGE_METAL_NUGGETS_CREATE_COPPER("tags_forge_metal_nuggets_create_copper",
      TweakCategory.COMPATIBILITY,
      TweakGroup.NONE,
      true,
      "Add Create copper nugget to Forge metal nuggets",
      "create"),
  TAGS_FORGE_ROPE_BREWERY("tags_forge_rope_brewery",
      TweakCategory.COMPATIBILITY,
      TweakGroup.ROPES,
      true,
      "Add Brewery rope to Forge rope",
      "brewery"),
  TAGS_SUPPLEMENTARIES_ROPES_BREWERY("tags_supplementaries_ropes_brewery",
      TweakCategory.COMPATIBILITY,
      TweakGroup.ROPES,
      true,
      "Add Brewery rope to Supplementaries ropes",
      "brewery",
      "supplementaries"
  ),
  TAGS_FARMERSDELIGHT_ROPES_BREWERY("tags_farmersdelight_ropes_brewery",
      TweakCategory.COMPATIBILITY,
      TweakGroup.ROPES,
      true,
      "Add Brewery rope to Farmer's Delight ropes",
      "brewery",
      "farmersdelight"
  ),
  TAGS_FORGE_ROPE_BEAUTIFY("tags_forge_rope_beautify",
      TweakCategory.COMPATIBILITY,
      TweakGroup.ROPES,
      true,
      "Add Beautify rope to Forge rope",
      "beautify"),
  TAGS_SUPPLEMENTARIES_ROPES_BEAUTIFY("tags_supplementaries_ropes_beautify",
      TweakCategory.COMPATIBILITY,
      TweakGroup.ROPES,
      true,
      "Add Beautify rope to Supplementaries ropes",
      "beautify",
      "supplementaries"
  ),
  TAGS_FARMERSDELIGHT_ROPES_BEAUTIFY("tags_farmersdelight_ropes_beautify",
      TweakCategory.COMPATIBILITY,
      TweakGroup.ROPES,
      true,
      "Add Beautify rope to Farmer's Delight ropes",
      "beautify",
      "farmersdelight"
  ),
  TAGS_ACCESSORIES_FACE_CREATE_GOGGLES("tags_accessories_face_create_goggles",
      TweakCategory.COMPATIBILITY,
      TweakGroup.ACCESSORIES,
      true,
      "Add Create goggles to Accessories face slot",
      "accessories",
      "create"),
  TAGS_STRIPPED_LOGS_WOOD_AUTUMNITY("tags_stripped_logs_wood_autumnity",
      TweakCategory.COMPATIBILITY,
      TweakGroup.WOODS,
      true,
      "Autumnity stripped maple log",
      "autumnity"),
  TAGS_STRIPPED_LOGS_WOOD_ATMOSPHERIC("tags_stripped_logs_wood_atmospheric",
      TweakCategory.COMPATIBILITY,
      TweakGroup.WOODS,
      true,
      "Atmospheric stripped laurel log",
      "atmospheric"),
  TAGS_STRIPPED_LOGS_WOOD_HEXALIA("tags_stripped_logs_wood_hexalia",
      TweakCategory.COMPATIBILITY,
      TweakGroup.WOODS,
      true,
      "Hexalia stripped cottonwood/willow log",
      "hexalia"),
  TAGS_STRIPPED_LOGS_WOOD_SPAWN("tags_stripped_logs_wood_spawn",
      TweakCategory.COMPATIBILITY,
      TweakGroup.WOODS,
      true,
      "Spawn stripped rotten log",
      "spawn"),
  TAGS_STRIPPED_LOGS_WOOD_ARTS_AND_CRAFTS("tags_stripped_logs_wood_arts_and_crafts",
      TweakCategory.COMPATIBILITY,
      TweakGroup.WOODS,
      true,
      "Arts & Crafts stripped cork log",
      "arts_and_crafts"),
  TAGS_STRIPPED_LOGS_WOOD_NEWWORLD("tags_stripped_logs_wood_newworld",
      TweakCategory.COMPATIBILITY,
      TweakGroup.WOODS,
      true,
      "New World stripped fir log",
      "newworld"),
  TAGS_STRIPPED_LOGS_WOOD_AROMATIC("tags_stripped_logs_wood_aromatic",
      TweakCategory.COMPATIBILITY,
      TweakGroup.WOODS,
      true,
      "Aromatic stripped cinnamon log",
      "aromatic"),
  TAGS_STRIPPED_LOGS_WOOD_UPGRADE_AQUATIC("tags_stripped_logs_wood_upgrade_aquatic",
      TweakCategory.COMPATIBILITY,
      TweakGroup.WOODS,
      true,
      "Upgrade Aquatic stripped driftwood/river log",
      "upgrade_aquatic"),
  TAGS_STRIPPED_LOGS_WOOD_MORESNIFFERFLOWERS("tags_stripped_logs_wood_moresnifferflowers",
      TweakCategory.COMPATIBILITY,
      TweakGroup.WOODS,
      true,
      "More Sniffer Flowers stripped vivicus/corrupted log",
      "moresnifferflowers"),
  ACCESSORIES_SKILLCLOAKS_COMPAT("compat_accessories_skillcloaks",
      TweakCategory.COMPATIBILITY,
      TweakGroup.ACCESSORIES,
      true,
      "Add Skillcloaks cloaks to Accessories cape and hood slots",
      "accessories",
      "skillcloaks"),
  ACCESSORIES_SIMPLEHATS_COMPAT("compat_accessories_simplehats",
      TweakCategory.COMPATIBILITY,
      TweakGroup.ACCESSORIES,
      true,
      "Add Simple Hats hats to Accessories hat slot",
      "accessories",
      "simplehats"
  ),
  BEAUTIFY_HANGING_POT_FIX("fix_beautify_hanging_pot",
      TweakCategory.COMPATIBILITY,
      TweakGroup.RECIPES,
      true,
      "Craft Beautify Hanging Pots with Forge Ropes",
      "beautify"
  ),
  ALEXSMOBS_MACACO_COMPAT("compat_alexsmobs_macaco",
      TweakCategory.COMPATIBILITY,
      TweakGroup.RECIPES,
      true,
      "Fix Sopa de Macaco recipe",
      "alexsmobs",
      "neapolitan"
  ),
  TETRA_TOOLBELT_COMPAT("compat_tetra_toolbelt",
      TweakCategory.COMPATIBILITY,
      TweakGroup.RECIPES,
      true,
      "Craft Tetra Toolbelt with Forge Ropes",
      "tetra",
      "tetracelium"
  ),
  COPPER_NUGGET_FIX("fix_copper_nugget",
      TweakCategory.GAMEPLAY,
      TweakGroup.CONSISTENCY,
      true,
      "Craft Copper Ingots with Forge Copper Nuggets",
      "create"
  ),
  QUARK_CRAFTER_FIX("fix_quark_crafter",
      TweakCategory.COMPATIBILITY,
      TweakGroup.RECIPES,
      true,
      "Craft Quark Crafter with Forge Workbenches",
      "quark"
  ),
  CREATE_CRAFTER_FIX("fix_create_crafter",
      TweakCategory.COMPATIBILITY,
      TweakGroup.RECIPES,
      true,
      "Craft Create Mechanical Crafters with Forge Workbenches",
      "create"
  ),
  /**
   * Three ids are required here; isAvailable checks them in this order and stops at the first one
   * that is not found.
   */
  CREATE_TOMS_STORAGE_FIX("fix_create_toms_storage",
      TweakCategory.COMPATIBILITY,
      TweakGroup.RECIPES,
      true,
      "Fix tags related to crafting Tom's Storage recipes with Create items",
      "create",
      "toms_storage",
      "mr_toms_storage_creatified"
  ),
  ECOLOGICS_WALNUT_FIX("fix_ecologics_walnut",
      TweakCategory.BUGFIX,
      TweakGroup.NONE,
      true,
      "Make Ecologics Walnuts compostable",
      "ecologics"
  ),
  DAWN_OF_TIME_FIX("fix_dawn_of_time_compostable",
      TweakCategory.BUGFIX,
      TweakGroup.NONE,
      true,
      "Fix Dawn of Time plants not being compostable",
      "dawnoftimebuilder"
  ),
  PROJECT_VIBRANT_JOURNEYS_QUARK_COMPAT("compat_project_vibrant_journeys_quark",
      TweakCategory.GAMEPLAY,
      TweakGroup.CONSISTENCY,
      true,
      "Force PVJ hollow logs to drop as their Quark equivalents",
      "quark",
      "projectvibrantjourneys"
  ),
  PROJECT_VIBRANT_JOURNEYS_TWIGS_COMPAT("compat_project_vibrant_journeys_twigs",
      TweakCategory.GAMEPLAY,
      TweakGroup.CONSISTENCY,
      true,
      "Force PVJ Rock and Twig to drop as their Twigs equivalent",
      "twigs",
      "projectvibrantjourneys"
  ),
  BOTANIA_TWIGS_COMPAT("compat_botania_twigs",
      TweakCategory.GAMEPLAY,
      TweakGroup.CONSISTENCY,
      true,
      "Force Botania Pebbles to drop as their Twigs equivalent",
      "twigs",
      "botania"
  ),
  SWAMPIER_SWAMPS_ENVIRONMENTAL_CATTAIL("compat_swmapier_swamps_environmental_cattail",
      TweakCategory.GAMEPLAY,
      TweakGroup.CONSISTENCY,
      true,
      "Force Swampier Swamps Cattails to drop as their Environmental equivalent",
      "environmental",
      "swampier_swamps"
  ),
  PROJECT_VIBRANT_JOURNEYS_ENVIRONMENTAL_CATTAIL_COMPAT("compat_project_vibrant_journeys_environmental_cattail",
      TweakCategory.GAMEPLAY,
      TweakGroup.CONSISTENCY,
      true,
      "Force PVJ Cattails to drop as their Environmental equivalent",
      "environmental",
      "projectvibrantjourneys"
  ),
  GOODENDING_ENVIRONMENTAL_CATTAIL_COMPAT("compat_good_ending_environmental_cattail",
      TweakCategory.GAMEPLAY,
      TweakGroup.CONSISTENCY,
      true,
      "Force Good Ending Cattails to drop as their Environmental equivalent",
      "environmental",
      "goodending"
  ),
  GOODENDING_ENVIRONMENTAL_DUCKWEED_COMPAT("compat_good_ending_environmental_duckweed",
      TweakCategory.GAMEPLAY,
      TweakGroup.CONSISTENCY,
      true,
      "Force Good Ending Duckweed to drop as their Environmental equivalent",
      "environmental",
      "goodending"
  ),
  HEXALIA_ENVIRONMENTAL_DUCKWEED_COMPAT("compat_hexalia_environmental_duckweed",
      TweakCategory.GAMEPLAY,
      TweakGroup.CONSISTENCY,
      true,
      "Force Hexalia Duckweed to drop as their Environmental equivalent",
      "environmental",
      "hexalia"
  ),
  TETRA_WORLDGEN_MOUNTAINS("tetra_structure_worldgen_mountains",
      TweakCategory.WORLD,
      TweakGroup.NONE,
      true,
      "Tetra Structures generate in mountainous biomes",
      "tetra",
      "tectonic"
  ),
  TETRA_ENSCORCELLATION_COMPAT("compat_tetra_ensorcellation",
      TweakCategory.COMPATIBILITY,
      TweakGroup.NONE,
      true,
      "Tetra items can be enchanted with Ensorcellation",
      "tetra",
      "ensorcellation"
  ),
  FIX_TETRA_BOTANIA("fix_tetra_botania",
      TweakCategory.BUGFIX,
      TweakGroup.NONE,
      true,
      "Tetra mana regen items reach full durability",
      "tetracelium",
      "botania"
  ),
  COMPAT_SUPPLEMENTARIES_HATS("compat_supplementaries_simple_hats",
      TweakCategory.COMPATIBILITY,
      TweakGroup.NONE,
      true,
      "Supplementaries Hat Stand can wear Simple Hats",
      "supplementaries",
      "simplehats"
  ),
  COMPAT_AUTOHUD_BOTANIA("compat_autohud_botania",
      TweakCategory.COMPATIBILITY,
      TweakGroup.NONE,
      true,
      "AutoHUD registers Botania bars",
      "autohud",
      "botania"
  );

  /**
   * Full id, including any tags_, compat_ or fix_ prefix that getConfigKeyId removes.
   */
  private final String id;
  private final TweakCategory category;
  /**
   * Returned by isDefaultEnabled; each constant declared above passes true.
   */
  private final boolean defaultEnabled;
  private final String description;
  /**
   * Mod ids that must all be loaded for isAvailable to return true; an empty array means the tweak
   * has no mod requirement.
   */
  private final String[] requiredModIds;
  /**
   * Never null, because the constructor replaces a null group with TweakGroup.NONE.
   */
  private final TweakGroup group;

  /**
   * Shorthand for a tweak with no group and no required mods: it forwards TweakGroup.NONE and an
   * empty varargs list to the full constructor.
   */
  Tweak(String id, TweakCategory category, boolean defaultEnabled, String description) {
    this(id, category, TweakGroup.NONE, defaultEnabled, description);
  }

  /**
   * Normalises its inputs so that no getter or availability check has to null-check them: a null
   * group becomes NONE and a null mod-id array becomes an empty one. The array is cloned, so the
   * constant keeps its own copy, separate from the array that was passed in.
   */
  Tweak(String id, TweakCategory category, TweakGroup group, boolean defaultEnabled, String description, String... requiredModIds) {
    this.id = id;
    this.category = category;
    this.group = group == null ? TweakGroup.NONE : group;
    this.defaultEnabled = defaultEnabled;
    this.description = description;
    this.requiredModIds = requiredModIds == null ? new String[0] : requiredModIds.clone();
  }

  public String getId() {
    return this.id;
  }

  /**
   * Removes at most one leading prefix, tried in the order tags_, compat_, fix_, and returns ids
   * without any of them unchanged. For example "tags_forge_rope_brewery" gives
   * "forge_rope_brewery", "fix_forgeskyboxes" gives "forgeskyboxes", and
   * "change_glow_squid_spawns" stays as it is. Two ids can yield the same key only if they differ
   * just in one of these prefixes.
   */
  public String getConfigKeyId() {
    final String prefixTags = "tags_";
    final String prefixCompat = "compat_";
    final String prefixFix = "fix_";

    if (id.startsWith(prefixTags)) {
      return id.substring(prefixTags.length());
    } else if (id.startsWith(prefixCompat)) {
      return id.substring(prefixCompat.length());
    } else if (id.startsWith(prefixFix)) {
      return id.substring(prefixFix.length());
    }

    return id;
  }

  public TweakCategory getCategory() {
    return this.category;
  }

  public TweakGroup getGroup() {
    return this.group;
  }

  public boolean isDefaultEnabled() {
    return this.defaultEnabled;
  }

  public String getDescription() {
    return this.description;
  }

  /**
   * Checks each required mod id in turn and returns false at the first one that is not loaded.
   * With no required ids the loop body never runs and the result is true.
   */
  public boolean isAvailable() {
    for (final String modId : this.requiredModIds) {
      if (!isModLoadedSafe(modId)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Reports whether a mod with the given id is loaded, without letting any lookup failure escape
   * to the caller.
   */
  private static boolean isModLoadedSafe(final String modId) {
    try {
      // The null check and the Throwable catch let this run before ModList has been set up.
      // Catching Throwable also covers errors raised while loading its classes, not only
      // exceptions.
      final ModList modList = ModList.get();
      // A null or empty id fails this test and is rejected by the fallback as well, so it is
      // always reported as not loaded.
      if (modList != null && modId != null && !modId.isEmpty() && modList.isLoaded(modId)) {
        return true;
      }
    } catch (final Throwable ignored) {
    }

    // Fall back to the loading mod list when ModList is not available yet
    try {
      // Reached both when ModList was missing or failed, and when it reported the mod as absent.
      // In the second case a mod that appears in the loading list is still counted as loaded.
      final LoadingModList loading = LoadingModList.get();
      if (loading == null || modId == null || modId.isEmpty()) {
        return false;
      }
      // Compares the id against each discovered ModInfo's mod id using exact, case-sensitive
      // equality; anyMatch stops at the first match.
      return loading.getMods().stream().anyMatch((ModInfo info) -> modId.equals(info.getModId()));
    } catch (final Throwable ignored) {
      // Any failure while reading the loading list, such as it not being available yet, is treated
      // as the mod not being loaded.
      return false;
    }
  }
}
