// Stand-in for Minecraft's item stack: one item, or none for the empty stack.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    /**
     * Only a null item counts as empty here, while Minecraft also counts air and a count of zero
     * or less.
     */
    public boolean m_41619_() {
        return item == null;
    }

    public Item m_41720_() {
        return item;
    }
}
