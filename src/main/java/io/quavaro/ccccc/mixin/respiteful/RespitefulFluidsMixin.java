/*
 * Changes how the target class builds its fluids through Registrate's FluidBuilder. In the static
 * initialiser, every setData call is turned into a no-op. In tea(String, int), noBlock is swapped
 * for a reflective source(...) call, and noBucket is dropped. Every injector requires at least one
 * match, so a target whose bytecode no longer contains these calls fails at mixin application
 * instead of being skipped silently. CccccMixinPlugin only applies this mixin when its toggle is
 * on and the target class files are present.
 */
package io.quavaro.ccccc.mixin.respiteful;

import com.tterrag.registrate.builders.Builder;
import com.tterrag.registrate.builders.FluidBuilder;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.util.nullness.NonNullBiConsumer;

import java.lang.reflect.Method;
import java.util.function.Function;

import net.minecraftforge.fluids.ForgeFlowingFluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "plus.dragons.respiteful.entries.RespitefulFluids", remap = false)
@SuppressWarnings({"unstable_api_usage", "removal"})
public abstract class RespitefulFluidsMixin {

    // Used as the require count, so each injector must match at least one site.
    private static final int REQUIRED_INJECTIONS = 1;

    @SuppressWarnings("all")
    @Inject(
            method = "<clinit>",
            at = @At("TAIL"),
            require = REQUIRED_INJECTIONS
    )
    private static void ccccc$afterClassInit(CallbackInfo ci) {
        // noop hook
    }
    @SuppressWarnings("all")
    @Redirect(
            method = "<clinit>",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/tterrag/registrate/builders/FluidBuilder;setData(Lcom/tterrag/registrate/providers/ProviderType;Lcom/tterrag/registrate/util/nullness/NonNullBiConsumer;)Lcom/tterrag/registrate/builders/Builder;",
                    remap = false
            ),
            require = REQUIRED_INJECTIONS,
            remap = false
    )
    private static Builder<?, ?, ?, ?> ccccc$skipAllSetData(
            FluidBuilder<?, ?> instance,
            ProviderType<?> provider,
            NonNullBiConsumer<?, ?> cons
    ) {
        // Returning the same builder keeps the chained calls working, while the provider type and
        // consumer are dropped and never registered. This applies to every setData call in the
        // static initialiser.
        return instance;
    }

    // Registers a source fluid instead of leaving the fluid without a block.
    @Redirect(
            method = "tea(Ljava/lang/String;I)Lcom/tterrag/registrate/builders/FluidBuilder;",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/tterrag/registrate/builders/FluidBuilder;noBlock()Lcom/tterrag/registrate/builders/FluidBuilder;",
                    remap = false
            ),
            require = REQUIRED_INJECTIONS,
            remap = false
    )
    private static FluidBuilder<?, ?> ccccc$replaceNoBlockWithSource(FluidBuilder<?, ?> instance) {
        // The factory is typed on Object because source is called reflectively. The cast to
        // ForgeFlowingFluid.Properties happens only when the builder later calls the factory.
        Function<Object, Object> factory =
                properties -> new ForgeFlowingFluid.Source((ForgeFlowingFluid.Properties) properties);

        try {
            // If source(Function) is not a public method of the runtime class, the exception is
            // caught. The original builder is then returned, so neither noBlock nor source is
            // applied.
            Method sourceMethod = instance.getClass().getMethod("source", Function.class);
            Object builder = sourceMethod.invoke(instance, factory);
            // A result that is not a FluidBuilder, including null, falls back to the original
            // builder.
            return builder instanceof FluidBuilder<?, ?> fb ? fb : instance;
        } catch (Throwable ignored) {
            return instance;
        }
    }

    // noBucket is never called, because the redirect returns the builder unchanged.
    @Redirect(
            method = "tea(Ljava/lang/String;I)Lcom/tterrag/registrate/builders/FluidBuilder;",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/tterrag/registrate/builders/FluidBuilder;noBucket()Lcom/tterrag/registrate/builders/FluidBuilder;",
                    remap = false
            ),
            require = REQUIRED_INJECTIONS,
            remap = false
    )
    private static FluidBuilder<?, ?> ccccc$skipNoBucket(FluidBuilder<?, ?> instance) {
        // Keep default buckets.
        return instance;
    }
}
