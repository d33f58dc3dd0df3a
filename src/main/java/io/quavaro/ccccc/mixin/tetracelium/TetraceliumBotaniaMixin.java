package io.quavaro.ccccc.mixin.tetracelium;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Marked pseudo so the mixin is skipped without error when Tetracelium is absent.
 */
@Pseudo
@Mixin(targets = "se.mickelus.tetracelium.compat.botania.ManaRepair", remap = false)
public class TetraceliumBotaniaMixin {

    /**
     * A mana discount leaves the granted mana a little short, and the (int) cast of
     * durabilityPerMana * grantedMana then floors the repair, down to 0 for the last point. Raises
     * the granted mana just enough that the cast gives the rounded-up durability; the method's own
     * Math.min with damage still caps the repair.
     */
    @ModifyVariable(
            method = "requestManaForDurability",
            at = @At("STORE"),
            ordinal = 1,
            remap = false
    )
    private static int ccccc$roundUpRepair(int grantedMana, Player player, ItemStack itemStack, int damage,
            float durabilityPerMana) {
        // Zero or negative mana is left as it is, since there is nothing to round.
        if (grantedMana <= 0) {
            return grantedMana;
        }

        // For 11 mana at 0.3, 3.3 rounds up to 4. Products of 13 and 14 mana are 3.9 and 4.2, cast
        // to 3 and 4, so the loop stops at 14.
        final int repair = (int) Math.ceil(durabilityPerMana * grantedMana);
        int raised = grantedMana;
        // The cast truncates toward zero, so for a positive rate the product grows until it
        // reaches repair, which ends the loop.
        while ((int) (durabilityPerMana * raised) < repair) {
            raised++;
        }
        return raised;
    }
}
