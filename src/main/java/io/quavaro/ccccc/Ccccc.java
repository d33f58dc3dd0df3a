/*
 * Bootstraps the mod: the constructor adds a common-setup listener on the mod bus, registers this
 * instance on the Forge bus so its server-starting handler runs, registers the common config spec
 * and initializes the compost and block-drop handlers. On the client only, the nested subscriber
 * queues the AutoHUD-Botania integration during client setup. That integration runs only when its
 * tweak is enabled and both mods are loaded, and any exception it throws is logged, not
 * propagated.
 */
package io.quavaro.ccccc;

import com.mojang.logging.LogUtils;

import io.quavaro.ccccc.compat.AutoHudBotaniaCompat;
import io.quavaro.ccccc.config.Tweak;
import io.quavaro.ccccc.tweaks.BlockDropHandler;
import io.quavaro.ccccc.tweaks.CompostHandler;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Entry point for the Forge mod. Registers lifecycle event handlers,
 * the common config and the tweak handlers.
 */
@Mod(Ccccc.MODID)
public class Ccccc
{
    public static final String MODID = "ccccc";

    private static final Logger LOGGER = LogUtils.getLogger();

    public Ccccc()
    {
        // Get the mod event bus
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        
        // Register lifecycle event listeners
        modEventBus.addListener(this::commonSetup);
        // Registering the instance rather than the class is what lets the non-static
        // onServerStarting handler receive events.
        MinecraftForge.EVENT_BUS.register(this);
        
        // Register config
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        
        // Initialize tweak handlers
        CompostHandler.init();
        // Both handlers are initialized during mod construction, before any setup event fires.
        BlockDropHandler.init();
    }

    private void commonSetup(final FMLCommonSetupEvent event)
    {
        LOGGER.debug("Common setup complete for {}", MODID);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event)
    {
        LOGGER.debug("Server starting for {}", MODID);
    }

    // Client-only setup
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents
    {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event)
        {
            LOGGER.debug("Client setup complete for {} (user: {})", MODID, Minecraft.m_91087_().m_91094_().m_92546_());
            
            // Initialize AutoHUD-Botania compatibility if both mods are present
            event.enqueueWork(() -> {
                // enqueueWork defers the compat setup to the main thread instead of running it on
                // the parallel setup worker.
                initializeAutoHudBotaniaCompat();
            });
        }
        
        private static void initializeAutoHudBotaniaCompat()
        {
            // The config check comes first, so a disabled tweak never queries the mod list or
            // loads the compat class.
            try {
                // Check if compatibility is enabled
                if (!Config.isEnabled(Tweak.COMPAT_AUTOHUD_BOTANIA)) {
                    return;
                }
                
                // Check if both mods are loaded
                if (!isModLoaded("autohud") || !isModLoaded("botania")) {
                    return;
                }
                
                // Initialize the compatibility
                AutoHudBotaniaCompat compat = new AutoHudBotaniaCompat();
                compat.init();
                
                LOGGER.info("AutoHUD-Botania compatibility initialized successfully");
                
            } catch (Exception e) {
                // Only the message is logged, not the stack trace, and client setup carries on.
                LOGGER.error("Failed to initialize AutoHUD-Botania compatibility: {}", e.getMessage());
            }
        }
        
        private static boolean isModLoaded(String modId)
        {
            try {
                return ModList.get().isLoaded(modId);
            } catch (Exception e) {
                // A failed mod-list lookup counts as the mod being absent, so the compat is
                // skipped rather than aborting setup.
                return false;
            }
        }
    }
}
