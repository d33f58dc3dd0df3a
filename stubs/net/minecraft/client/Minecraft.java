// Stand-in for Minecraft's client class: holds the user the host starts the client with.
package net.minecraft.client;

import java.util.concurrent.CompletableFuture;

public class Minecraft {
    private static Minecraft instance;
    private final User user;

    public Minecraft(User user) {
        this.user = user;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public User m_91094_() {
        return user;
    }

    /** Reloads the resource packs; nothing is rendered here, so the reload completes at once. */
    public CompletableFuture<Void> m_91391_() {
        return CompletableFuture.completedFuture(null);
    }
}
