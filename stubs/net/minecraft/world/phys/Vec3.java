// Stand-in for Minecraft's vector: a parameter type of a mixin handler only.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
}
