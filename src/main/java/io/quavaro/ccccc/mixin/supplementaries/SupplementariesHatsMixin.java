/*
 * Forces certain hat items onto the head slot when a player interacts with the Supplementaries hat
 * stand entity, by rewriting the first EquipmentSlot local that the target method m_7111_ stores.
 * The handler reads the stack from the player's interacting hand and classifies it by its item's
 * runtime class name, so the hat mod needs no compile-time dependency.
 */
package io.quavaro.ccccc.mixin.supplementaries;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Pseudo
@Mixin(targets = "net.mehvahdjukaar.supplementaries.common.entities.HatStandEntity")
public class SupplementariesHatsMixin {

    /**
     * Fires at the first store into an EquipmentSlot local. The extra parameters receive the
     * target method's arguments, and returning the incoming value leaves the original choice
     * unchanged.
     */
    @ModifyVariable(
            method = "m_7111_",
            at = @At("STORE"),
            ordinal = 0
    )
    private EquipmentSlot modifyEquipmentSlot(EquipmentSlot equipmentSlot, Player player, Vec3 vec, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);

        if (ccccc$isHatItem(itemStack)) {
            return EquipmentSlot.HEAD;
        }

        return equipmentSlot;
    }

    @Unique
    private boolean ccccc$isHatItem(ItemStack stack) {
        // An empty stack is never a hat, so its item class is not inspected.
        if (stack.m_41619_()) return false;

        try {
            Class<?> stackClass = stack.m_41720_().getClass();
            String className = stackClass.getName();

            // Any class in the simplehats item package matches, including HatItem itself. A class
            // elsewhere matches only if its name contains both simplehats and HatItem.
            return "fonnymunkey.simplehats.common.item.HatItem".equals(className) ||
                   className.startsWith("fonnymunkey.simplehats.common.item.") ||
                   (className.contains("simplehats") && className.contains("HatItem"));
        } catch (Exception e) {
            // Any failure classifies the stack as not a hat, which keeps the original slot.
            return false;
        }
    }

}
