// Stand-in for SpongePowered Mixin's mixin info.
package org.spongepowered.asm.mixin.extensibility;

public interface IMixinInfo {
}
