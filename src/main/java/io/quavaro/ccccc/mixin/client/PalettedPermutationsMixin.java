/*
 * Client mixin that stops PalettedPermutations from processing trim colour palettes whose
 * namespace is not a loaded mod. It injects at the head of m_266592_ and sets a null return, which
 * cancels the method. require = 0 lets the mixin apply even if that method is not found.
 * CccccMixinPlugin returns false for this class, so the injection is not applied.
 */
package io.quavaro.ccccc.mixin.client;

import net.minecraft.client.renderer.texture.atlas.sources.PalettedPermutations;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PalettedPermutations.class)
public class PalettedPermutationsMixin {

    /**
     * Skips loading trim color palettes whose namespace belongs to a mod that isn't loaded,
     * by returning null instead.
     */
    @Inject(method = "m_266592_", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private static void preventPaletteProcessingFromUninstalledMods_srg(ResourceManager resourceManager,
            ResourceLocation paletteLocation, CallbackInfoReturnable<?> cir) {
        // A null location is left to the original method.
        if (paletteLocation == null) {
            return;
        }

        final String namespace = paletteLocation.m_135827_();
        final String path = paletteLocation.m_135815_();

        // Only handle trim color palettes.
        if (!path.contains("trims/color_palettes/")) {
            return;
        }

        // Never skip vanilla.
        if ("minecraft".equals(namespace)) {
            return;
        }

        // Skip palettes from mods that aren't loaded.
        if (!isModLoadedSafe(namespace)) {
            // The injection is cancellable, so setting the return value ends the method and the
            // caller receives null.
            cir.setReturnValue(null);
            return;
        }
    }

    /**
     * Treats the mod as loaded when the mod list is unavailable, the id is empty, or a lookup
     * throws, so in doubt the palette is processed normally.
     */
    private static boolean isModLoadedSafe(String modId) {
        try {
            final ModList list = ModList.get();
            if (list == null || modId == null || modId.isEmpty()) {
                return true;
            }
            return list.isLoaded(modId);
        } catch (Throwable ignored) {
            // Default safe.
            return true;
        }
    }
}
