// Stand-in for SpongePowered Mixin's callback info: whether the handler cancelled the target method.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Always cancels here, unlike Mixin, which throws when the injection is not cancellable.
     */
    public void cancel() {
        cancelled = true;
    }
}
