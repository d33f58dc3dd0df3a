/*
 * Redirects one call inside the target class's onInitializeClient. @Pseudo lets the mixin be
 * declared even when that class is absent.
 */
package io.quavaro.ccccc.mixin.forgeskyboxes;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(targets = "com.foopy.forgeskyboxes.FabricSkyBoxesClient", remap = false)
public class ForgeSkyboxesMixin {
    @Redirect(
            method = "onInitializeClient",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Minecraft;m_91391_()Ljava/util/concurrent/CompletableFuture;"),
            remap = false
    )
    private CompletableFuture<?> ccccc$removeResourcePackReload(Minecraft minecraft) {
        // The call to m_91391_ never runs, and anything chained on the returned future proceeds at
        // once with null.
        return CompletableFuture.completedFuture(null);
    }
}
