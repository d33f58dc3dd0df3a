package io.quavaro.ccccc;

import io.quavaro.ccccc.config.Tweak;
import io.quavaro.ccccc.config.TweakCategory;
import io.quavaro.ccccc.config.TweakGroup;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Configuration system for CCCCC mod using Forge's Config Spec.
 * Tweak states are cached and refreshed on every config load/reload.
 */
@Mod.EventBusSubscriber(modid = Ccccc.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class Config
{
    private static final String RANGE_KEY = "glow_squid_scan_range";
    public static final int GLOW_SQUID_RANGE_DISABLE = 0;
    public static final int DEFAULT_GLOW_SQUID_SCAN_RANGE = 16;
    private static final int MIN_GLOW_SQUID_SCAN_RANGE = 0;
    private static final int MAX_GLOW_SQUID_SCAN_RANGE = 256;

    private static final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

    private static final Map<Tweak, ForgeConfigSpec.BooleanValue> tweakToSpecValue = new EnumMap<>(Tweak.class);
    private static final ForgeConfigSpec.IntValue glowSquidScanRange;

    // ---- Cached values (authoritative snapshot populated on load/reload) ----
    private static final Map<Tweak, Boolean> cachedEnabled = new EnumMap<>(Tweak.class);

    static final ForgeConfigSpec SPEC;

    static {
        // Build config sections by iterating through categories
        for (TweakCategory category : TweakCategory.values())
        {
            // Every push must be matched by the pop at the end of this loop, or later sections
            // nest inside this category.
            builder.push(category.getConfigPath());
            
            // First pass: collect ungrouped tweaks and group tweaks by group
            Map<TweakGroup, List<Tweak>> groupToTweaks = new HashMap<>();
            List<Tweak> ungroupedTweaks = new ArrayList<>();
            
            for (Tweak tweak : Tweak.values())
            {
                if (tweak.getCategory() != category) continue;
                if (!tweak.isAvailable()) continue; // skip unsupported tweak on this build
                // This tweak gets no boolean key here; its section holds only the integer scan
                // range defined after the loop, so its cached state stays at the default set
                // below.
                if (tweak == Tweak.CHANGE_GLOW_SQUID_SPAWNS) continue; // range handled separately
                
                if (tweak.getGroup() == TweakGroup.NONE) {
                    ungroupedTweaks.add(tweak);
                } else {
                    // Grouped tweaks are collected first because their subsection must be pushed
                    // once and closed before the next group.
                    groupToTweaks.computeIfAbsent(tweak.getGroup(), g -> new ArrayList<>()).add(tweak);
                }
            }
            
            // Add ungroupedTweaks first (they appear at the top of the category)
            for (Tweak tweak : ungroupedTweaks)
            {
                String key = tweak.getConfigKeyId();
                ForgeConfigSpec.BooleanValue value = builder
                    .comment(tweak.getDescription())
                    .define(key, tweak.isDefaultEnabled());
                tweakToSpecValue.put(tweak, value);
            }
            
            // Then add subcategories for each group (these appear at the bottom of the category)
            for (Map.Entry<TweakGroup, List<Tweak>> entry : groupToTweaks.entrySet())
            {
                TweakGroup group = entry.getKey();
                builder.push(group.getConfigPath());
                
                for (Tweak tweak : entry.getValue())
                {
                    String key = tweak.getConfigKeyId();
                    ForgeConfigSpec.BooleanValue value = builder
                        .comment(tweak.getDescription())
                        .define(key, tweak.isDefaultEnabled());
                    tweakToSpecValue.put(tweak, value);
                }
                
                builder.pop();
            }
            
            builder.pop();
        }

        // Special range value for glow squid spawn scanning: place it under the same category as the tweak
        builder.push(Tweak.CHANGE_GLOW_SQUID_SPAWNS.getCategory().getConfigPath());
        // Values outside 0..256 are rejected by the spec; 0 equals GLOW_SQUID_RANGE_DISABLE and
        // turns the stone check off.
        glowSquidScanRange = builder
            .comment("Amount of blocks to scan above a glow squid spawn for a stone type; set to 0 to disable stone-check restriction.")
            .defineInRange(RANGE_KEY, DEFAULT_GLOW_SQUID_SCAN_RANGE, MIN_GLOW_SQUID_SCAN_RANGE, MAX_GLOW_SQUID_SCAN_RANGE);
        builder.pop();

        SPEC = builder.build();

        // Populate cache (will be considered final snapshot until first load/reload events occur)
        for (Tweak tweak : Tweak.values()) {
            // Unavailable tweaks have no spec value, so they stay false for the whole session;
            // onLoad only refreshes tweaks present in tweakToSpecValue.
            cachedEnabled.put(tweak, tweak.isAvailable() && tweak.isDefaultEnabled());
        }
    }

    private Config() {}

    /**
     * Check if a tweak is enabled using the cache (this is the method used by event handlers).
     */
    public static boolean isEnabled(Tweak tweak)
    {
        Boolean value = cachedEnabled.get(tweak);
        // A tweak missing from the cache falls back to its declared default; the static block
        // fills every Tweak, so this is only a guard.
        return value != null ? value : tweak.isDefaultEnabled();
    }

    /**
     * Fires for any ModConfigEvent of this mod, load or reload, and rebuilds the snapshot from
     * current spec values.
     */
    @SubscribeEvent
    public static void onLoad(final ModConfigEvent event)
    {
        // Refresh cache for all configured tweaks on any config (re)load
        for (Map.Entry<Tweak, ForgeConfigSpec.BooleanValue> entry : tweakToSpecValue.entrySet()) {
            Tweak tweak = entry.getKey();
            ForgeConfigSpec.BooleanValue specValue = entry.getValue();
            // A null spec value or a null read counts as disabled rather than as the default.
            boolean enabled = specValue != null && Boolean.TRUE.equals(specValue.get());
            cachedEnabled.put(tweak, enabled);
        }
    }

    public static int getGlowSquidScanRange()
    {
        // Defensive only: the static initializer always assigns this field before any caller can
        // reach it.
        if (glowSquidScanRange == null) {
            return DEFAULT_GLOW_SQUID_SCAN_RANGE;
        }
        return glowSquidScanRange.get();
    }
}
