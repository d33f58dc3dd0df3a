// Stand-in for Minecraft's paletted-permutations atlas source: the target of a mixin, never rendered here.
package net.minecraft.client.renderer.texture.atlas.sources;

public class PalettedPermutations {
}
