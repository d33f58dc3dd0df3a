// A test item whose class has Simple Hats' hat item name, as SupplementariesHatsMixin checks it.
package fonnymunkey.simplehats.common.item;

import net.minecraft.world.item.Item;

/**
 * It needs no body: MixinRulesTest only holds it in the off hand.
 */
public class HatItem extends Item {
}
