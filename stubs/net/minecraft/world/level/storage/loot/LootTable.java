// Stand-in for Minecraft's loot table: its pools, printable.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

public final class LootTable {
    private final List<LootPool> pools;

    private LootTable(List<LootPool> pools) {
        this.pools = List.copyOf(pools);
    }

    public static Builder m_79147_() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "table" + pools;
    }

    public static final class Builder {
        private final List<LootPool> pools = new ArrayList<>();

        public Builder m_79161_(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public LootTable m_79167_() {
            return new LootTable(pools);
        }
    }
}
