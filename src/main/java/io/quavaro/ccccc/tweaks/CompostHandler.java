/*
 * Registers extra items as composter inputs with fixed chances, each group gated by its own tweak
 * in Config. init adds a common setup listener to the mod bus, and the listener queues
 * registerCompostables as deferred work. addCompostable then resolves each id in the item registry
 * and puts the item with its chance into ComposterBlock.f_51914_.
 */
package io.quavaro.ccccc.tweaks;

import com.mojang.logging.LogUtils;

import io.quavaro.ccccc.Config;
import io.quavaro.ccccc.config.Tweak;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public final class CompostHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    private CompostHandler() {}

    public static void init() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(CompostHandler::onCommonSetup);
    }

    private static void onCommonSetup(FMLCommonSetupEvent event) {
        // Running as enqueued work keeps writes to the shared static composter map on the main
        // thread after parallel setup.
        event.enqueueWork(CompostHandler::registerCompostables);
    }

    private static void registerCompostables() {
        if (Config.isEnabled(Tweak.ECOLOGICS_WALNUT_FIX)) {
            // Chances are fractions between 0 and 1, so 0.2f here and 0.3f or 0.5f below.
            addCompostable("ecologics:walnut", 0.2f);
        }

        if (Config.isEnabled(Tweak.DAWN_OF_TIME_FIX)) {
            addCompostable("dawnoftimebuilder:camellia_leaves", 0.3f);
            addCompostable("dawnoftimebuilder:camellia_seeds", 0.3f);
            addCompostable("dawnoftimebuilder:commelina", 0.5f);
        }
    }

    private static void addCompostable(String itemId, float chance) {
        try {
            ResourceLocation location = ResourceLocation.parse(itemId);
            Item item = ForgeRegistries.ITEMS.getValue(location);
            // A null lookup skips the item without logging, unlike the warning BlockDropHandler
            // gives for a missing target.
            if (item != null) {
                ComposterBlock.f_51914_.put(item, chance);
            }
        } catch (Exception e) {
            // A malformed id is only logged, and the other items are still registered.
            LOGGER.error("Error adding compostable item {}: {}", itemId, e.getMessage());
        }
    }
}
