// Stand-in for Minecraft's resource manager: a parameter type of a mixin handler only.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
