/*
 * Finds SkillCloaks cloaks and hoods and Simple Hats items in the item registry by id pattern, and
 * logs how many it found whenever server data loads tags. Each of the three public getters walks
 * every registered item and keeps only ids whose m_135827_ matches that mod's name. It then
 * filters the full id string with regexes and returns a new list of id strings. onTagsUpdated
 * drives logDiscoveredItems, which runs a scan only when its tweak is both enabled in Config and
 * reported available.
 */
package io.quavaro.ccccc.tweaks;

import com.mojang.logging.LogUtils;

import io.quavaro.ccccc.Ccccc;
import io.quavaro.ccccc.Config;
import io.quavaro.ccccc.config.Tweak;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = Ccccc.MODID)
public final class AccessoriesCompat {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Both patterns test the whole "namespace:path" string: "skillcloaks:x_cloak" is a cloak and
     * "skillcloaks:x_hood" is a hood. An id with neither suffix goes to neither list.
     */
    private static final Pattern SKILLCLOAKS_CLOAK_PATTERN = Pattern.compile("^skillcloaks:.*_cloak$");
    private static final Pattern SKILLCLOAKS_HOOD_PATTERN = Pattern.compile("^skillcloaks:.*_hood$");

    /**
     * Because the namespace is already checked, this pattern only requires a non-empty path after
     * the colon.
     */
    private static final Pattern SIMPLEHATS_ALL_PATTERN = Pattern.compile("^simplehats:.+$");
    /**
     * Excludes ids such as "simplehats:hatbag_common". The scraps pattern likewise excludes
     * "simplehats:common_scraps".
     */
    private static final Pattern SIMPLEHATS_HATBAG_PATTERN = Pattern.compile("^simplehats:hatbag_.*$");
    private static final Pattern SIMPLEHATS_SCRAPS_PATTERN = Pattern.compile("^simplehats:.*_scraps$");
    /**
     * Exact ids that are also excluded although they match no other exclusion pattern.
     */
    private static final List<String> SIMPLEHATS_EXCLUDED_ITEMS = List.of(
            "simplehats:questbook",
            "simplehats:hatdisplay"
    );

    private AccessoriesCompat() {}

    /**
     * Returns a fresh list in registry iteration order. It is empty when no item has the
     * namespace, for example when the mod is not loaded.
     */
    public static List<String> getSkillCloaksCloakItems() {
        List<String> cloakItems = new ArrayList<>();

        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);
            // The cheap namespace comparison runs first, so the regex only sees candidate ids.
            if (itemId != null && itemId.m_135827_().equals("skillcloaks")) {
                String itemIdString = itemId.toString();
                if (SKILLCLOAKS_CLOAK_PATTERN.matcher(itemIdString).matches()) {
                    cloakItems.add(itemIdString);
                }
            }
        }

        return cloakItems;
    }

    public static List<String> getSkillCloaksHoodItems() {
        List<String> hoodItems = new ArrayList<>();

        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);
            if (itemId != null && itemId.m_135827_().equals("skillcloaks")) {
                String itemIdString = itemId.toString();
                if (SKILLCLOAKS_HOOD_PATTERN.matcher(itemIdString).matches()) {
                    hoodItems.add(itemIdString);
                }
            }
        }

        return hoodItems;
    }

    public static List<String> getSimpleHatsItems() {
        List<String> hatItems = new ArrayList<>();

        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);
            if (itemId != null && itemId.m_135827_().equals("simplehats")) {
                String itemIdString = itemId.toString();

                // An id is kept only if it passes the inclusion pattern and fails all three
                // exclusions.
                if (SIMPLEHATS_ALL_PATTERN.matcher(itemIdString).matches() &&
                    !SIMPLEHATS_HATBAG_PATTERN.matcher(itemIdString).matches() &&
                    !SIMPLEHATS_SCRAPS_PATTERN.matcher(itemIdString).matches() &&
                    !SIMPLEHATS_EXCLUDED_ITEMS.contains(itemIdString)) {

                    hatItems.add(itemIdString);
                }
            }
        }

        return hatItems;
    }

    @SubscribeEvent
    public static void onTagsUpdated(TagsUpdatedEvent event) {
        // Only tag reloads caused by server data loading are logged; any other update cause
        // returns early.
        if (!event.getUpdateCause().equals(TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD)) return;

        AccessoriesCompat.logDiscoveredItems();
    }

    private static void logDiscoveredItems() {
        // Cloaks and hoods are gathered by separate scans, so the registry is walked twice for
        // this tweak.
        if (Config.isEnabled(Tweak.ACCESSORIES_SKILLCLOAKS_COMPAT) && Tweak.ACCESSORIES_SKILLCLOAKS_COMPAT.isAvailable()) {
            List<String> cloaks = getSkillCloaksCloakItems();
            List<String> hoods = getSkillCloaksHoodItems();
            LOGGER.info("Discovered {} SkillCloaks cloak items and {} hood items for Accessories compatibility", cloaks.size(), hoods.size());
        }

        if (Config.isEnabled(Tweak.ACCESSORIES_SIMPLEHATS_COMPAT) && Tweak.ACCESSORIES_SIMPLEHATS_COMPAT.isAvailable()) {
            List<String> hats = getSimpleHatsItems();
            LOGGER.info("Discovered {} Simple Hats items for Accessories compatibility", hats.size());
        }
    }
}
