// Stand-in for Forge's flowing fluid: the source fluid a mixin builds from the builder's properties.
package net.minecraftforge.fluids;

public abstract class ForgeFlowingFluid {
    /**
     * Properties are ignored here, unlike Forge, which takes the fluid type and fluids from them.
     */
    protected ForgeFlowingFluid(Properties properties) {
    }

    public static class Source extends ForgeFlowingFluid {
        public Source(Properties properties) {
            super(properties);
        }
    }

    public static class Properties {
    }
}
