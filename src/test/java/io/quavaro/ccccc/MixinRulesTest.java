/*
 * Calls each mixin handler directly through reflection, with the arguments the woven code would
 * pass. There is no host setup; the palette test sets the mod list itself. Each test feeds chosen
 * inputs and checks the handler's returned value or its callback's cancel state.
 */
package io.quavaro.ccccc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fonnymunkey.simplehats.common.item.HatItem;
import io.quavaro.ccccc.mixin.client.PalettedPermutationsMixin;
import io.quavaro.ccccc.mixin.supplementaries.SupplementariesHatsMixin;
import io.quavaro.ccccc.mixin.tetracelium.TetraceliumBotaniaMixin;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The mixin handlers' rules, called as the woven code would call them. */
class MixinRulesTest {
    /**
     * Returns the first declared method with that name and makes it accessible, since handlers may
     * be private; a missing name fails with an AssertionError naming it.
     */
    private static Method handler(Class<?> mixin, String name) {
        for (Method method : mixin.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    void hatStandPutsSimpleHatsOnTheHead() throws Exception {
        Method modify = handler(SupplementariesHatsMixin.class, "modifyEquipmentSlot");
        SupplementariesHatsMixin mixin = new SupplementariesHatsMixin();
        Player player = new Player(new BlockPos(0, 64, 0));
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(new HatItem()));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(new Item()));
        Vec3 hit = new Vec3(0, 1, 0);
        // With a Simple Hats item in the off hand, a MAINHAND slot becomes HEAD; a plain main-hand
        // item leaves CHEST alone, and a player holding nothing keeps FEET.
        assertEquals(EquipmentSlot.HEAD, modify.invoke(mixin, EquipmentSlot.MAINHAND, player, hit, InteractionHand.OFF_HAND));
        assertEquals(EquipmentSlot.CHEST, modify.invoke(mixin, EquipmentSlot.CHEST, player, hit, InteractionHand.MAIN_HAND));
        assertEquals(EquipmentSlot.FEET, modify.invoke(mixin, EquipmentSlot.FEET, new Player(new BlockPos(0, 64, 0)), hit, InteractionHand.MAIN_HAND));
    }

    @Test
    void paletteIsSkippedOnlyForTrimPalettesOfMissingMods() throws Exception {
        // Only minecraft and create count as loaded, so the absent namespace stands for a missing
        // mod.
        ModList.of(Set.of("minecraft", "create"), Map.of());
        Method prevent = handler(PalettedPermutationsMixin.class, "preventPaletteProcessingFromUninstalledMods_srg");
        ResourceManager resources = new ResourceManager() {
        };
        // Kept: trim palettes of loaded mods, and a path of a missing mod that is not a trim
        // palette.
        String[] kept = {"minecraft:trims/color_palettes/gold", "create:trims/color_palettes/brass", "absent:textures/item/x"};
        for (String location : kept) {
            CallbackInfoReturnable<Object> callback = new CallbackInfoReturnable<>();
            prevent.invoke(null, resources, ResourceLocation.parse(location), callback);
            assertFalse(callback.isCancelled(), location);
        }
        CallbackInfoReturnable<Object> callback = new CallbackInfoReturnable<>();
        prevent.invoke(null, resources, ResourceLocation.parse("absent:trims/color_palettes/ruby"), callback);
        assertTrue(callback.isCancelled());
    }

    @Test
    void manaRepairIsRoundedUp() throws Exception {
        Method roundUp = handler(TetraceliumBotaniaMixin.class, "ccccc$roundUpRepair");
        Player player = new Player(new BlockPos(0, 64, 0));
        ItemStack tool = new ItemStack(new Item());
        // 0 granted mana is returned unchanged. For 11 at 0.3, ceil(3.3) is 4; 13 gives (int)3.9 =
        // 3 and 14 gives (int)4.2 = 4, so 14.
        assertEquals(0, roundUp.invoke(null, 0, player, tool, 5, 0.3f));
        assertEquals(14, roundUp.invoke(null, 11, player, tool, 5, 0.3f));
        // For 1 at 2.5, ceil(2.5) is 3 while (int)2.5 is 2, so it is raised to 2 (5.0). For 3 at
        // 2.0 the product 6.0 is already whole, so 3 stays. Damage 5 has no effect on these
        // results.
        assertEquals(2, roundUp.invoke(null, 1, player, tool, 5, 2.5f));
        assertEquals(3, roundUp.invoke(null, 3, player, tool, 5, 2.0f));
    }
}
