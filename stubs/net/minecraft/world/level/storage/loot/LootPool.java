// Stand-in for Minecraft's loot pool: rolls and entries, printable.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public final class LootPool {
    private final ConstantValue rolls;
    private final List<LootItem> entries;

    private LootPool(ConstantValue rolls, List<LootItem> entries) {
        this.rolls = rolls;
        this.entries = List.copyOf(entries);
    }

    public static Builder m_79043_() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "pool(rolls=" + rolls + ", entries=" + entries + ")";
    }

    public static final class Builder {
        private ConstantValue rolls = ConstantValue.m_165692_(1.0f);
        private final List<LootItem> entries = new ArrayList<>();

        public Builder m_165133_(ConstantValue rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder m_79076_(LootItem entry) {
            entries.add(entry);
            return this;
        }

        /**
         * Package-private in this stub, unlike Minecraft's public build, so pools are built only
         * through LootTable.Builder.
         */
        LootPool build() {
            return new LootPool(rolls, entries);
        }
    }
}
