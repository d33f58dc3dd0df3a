/*
 * Decides, for each mixin class, whether the mixin framework applies it, based on the mod's config
 * toggles and on whether certain class files can be found. shouldApplyMixin compares the mixin's
 * fully qualified name with five known names. Three of them need both a config toggle and two
 * class files to be present. The palette mixin always gets false, and the skybox mixin depends
 * only on its toggle. Any other mixin is applied. Config reads are wrapped so that any Throwable
 * counts as enabled, and the remaining plugin callbacks do nothing.
 */
package io.quavaro.ccccc.mixin;

import com.mojang.logging.LogUtils;

import io.quavaro.ccccc.Config;
import io.quavaro.ccccc.config.Tweak;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class CccccMixinPlugin implements IMixinConfigPlugin {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Class files are given in slash form with the .class suffix so that presence can be checked
     * with ClassLoader.getResource, which does not load or initialise the class.
     */
    private static final String RESPITEFUL_FLUIDS_RESOURCE = "plus/dragons/respiteful/entries/RespitefulFluids.class";
    private static final String TETRACELIUM_RESOURCE = "se/mickelus/tetracelium/TetraceliumMod.class";
    private static final String BOTANIA_RESOURCE = "vazkii/botania/api/BotaniaAPI.class";
    private static final String JEI_MARKER_RESOURCE = "mezz/jei/forge/JustEnoughItems.class";
    private static final String SUPPLEMENTARIES_RESOURCE = "net/mehvahdjukaar/supplementaries/Supplementaries.class";
    private static final String SIMPLEHATS_RESOURCE = "fonnymunkey/simplehats/SimpleHats.class";
    private static final String FORGESKYBOXES_RESOURCE = "com/foopy/forgeskyboxes/FabricSkyBoxesClient.class";
    @Override
    public void onLoad(String mixinPackage) {}

    @Override
    public String getRefMapperConfig() {
        // Returning null leaves the refmap choice to the mixin config file.
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Matching is on the exact fully qualified string, so renaming or moving one of these
        // mixin classes makes it fall through to the default true at the end.
        if ("io.quavaro.ccccc.mixin.respiteful.RespitefulFluidsMixin".equals(mixinClassName)) {
            // Both checks run before the && because they are stored in locals first, so the
            // resource lookup happens even when the config says no.
            final boolean allowRespitefulByConfig = isRespitefulMixinEnabledSafe();
            final boolean resourcesPresent = areAllResourcesPresent(RESPITEFUL_FLUIDS_RESOURCE, JEI_MARKER_RESOURCE);

            return allowRespitefulByConfig && resourcesPresent;
        }
        if ("io.quavaro.ccccc.mixin.tetracelium.TetraceliumBotaniaMixin".equals(mixinClassName)) {
            final boolean allowTetraceliumBotaniaByConfig = isTetraceliumBotaniaMixinEnabledSafe();
            final boolean resourcesPresent = areAllResourcesPresent(TETRACELIUM_RESOURCE, BOTANIA_RESOURCE);
            return allowTetraceliumBotaniaByConfig && resourcesPresent;
        }
        if ("io.quavaro.ccccc.mixin.supplementaries.SupplementariesHatsMixin".equals(mixinClassName)) {
            final boolean allowSupplementariesHatsByConfig = isSupplementariesHatsMixinEnabledSafe();
            final boolean resourcesPresent = areAllResourcesPresent(SUPPLEMENTARIES_RESOURCE, SIMPLEHATS_RESOURCE);
            return allowSupplementariesHatsByConfig && resourcesPresent;
        }
        if ("io.quavaro.ccccc.mixin.client.PalettedPermutationsMixin".equals(mixinClassName)) {
            // Always disabled.
            return isPaletteLogSpamFixEnabledSafe();
        }
        if ("io.quavaro.ccccc.mixin.forgeskyboxes.ForgeSkyboxesMixin".equals(mixinClassName)) {
            // Only the toggle is checked here; whether the target class exists is not.
            return isForgeSkyboxesMixinEnabledSafe();
        }
        // Mixins not named above, such as the tetracelium or supplementaries packages' other
        // classes, are applied unconditionally.
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName,
            IMixinInfo mixinInfo) {}

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName,
            IMixinInfo mixinInfo) {}

    /**
     * Stops at the first missing name. For example, with two names where only the second is
     * absent, the first check passes, the second fails, and the result is false.
     */
    private static boolean areAllResourcesPresent(String... resourceNames) {
        // Nothing to check.
        if (resourceNames == null || resourceNames.length == 0) {
            return true;
        }

        // Resources are looked up on the thread's context class loader.
        final ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (String resourceName : resourceNames) {
            if (!isResourcePresent(resourceName, loader)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null or empty name counts as missing, and so does a null loader, so a thread without a
     * context class loader makes every gated mixin be skipped.
     */
    private static boolean isResourcePresent(String resourceName, ClassLoader loader) {
        if (resourceName == null || resourceName.isEmpty()) {
            return false;
        }

        return loader != null && loader.getResource(resourceName) != null;
    }

    /**
     * Returns the stored toggle; catching Throwable also covers Errors, for example if Config
     * cannot be initialised this early.
     */
    private static boolean isRespitefulMixinEnabledSafe() {
        try {
            return Config.isEnabled(Tweak.MIXIN_RESPITEFUL_FLUIDS);
        } catch (Throwable ignored) {
            // If the config can't be read, apply the mixin.
            return true;
        }
    }

    private static boolean isTetraceliumBotaniaMixinEnabledSafe() {
        try {
            return Config.isEnabled(Tweak.FIX_TETRA_BOTANIA);
        } catch (Throwable ignored) {
            // If the config can't be read, apply the mixin.
            return true;
        }
    }

    private static boolean isSupplementariesHatsMixinEnabledSafe() {
        try {
            return Config.isEnabled(Tweak.COMPAT_SUPPLEMENTARIES_HATS);
        } catch (Throwable ignored) {
            // Default on.
            return true;
        }
    }

    private static boolean isPaletteLogSpamFixEnabledSafe() {
        // Always disabled; the config is not read.
        return false;
    }

    /**
     * Same pattern as the other toggle readers, for Tweak.FIX_FORGESKYBOXES.
     */
    private static boolean isForgeSkyboxesMixinEnabledSafe() {
        try {
            return Config.isEnabled(Tweak.FIX_FORGESKYBOXES);
        } catch (Throwable ignored) {
            // If the config can't be read, apply the mixin.
            return true;
        }
    }
}
