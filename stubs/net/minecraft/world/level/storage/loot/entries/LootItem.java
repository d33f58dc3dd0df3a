// Stand-in for Minecraft's item loot entry: drops its item, printed by registry id.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootItem {
    private final Item item;

    private LootItem(Item item) {
        this.item = item;
    }

    public static LootItem m_79579_(Item item) {
        return new LootItem(item);
    }

    @Override
    public String toString() {
        return "item " + ForgeRegistries.ITEMS.getKey(item);
    }
}
