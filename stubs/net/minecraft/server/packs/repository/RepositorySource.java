// Stand-in for Minecraft's pack repository source: hands its packs to the repository.
package net.minecraft.server.packs.repository;

import java.util.function.Consumer;

public interface RepositorySource {
    void m_7686_(Consumer<Pack> consumer);
}
