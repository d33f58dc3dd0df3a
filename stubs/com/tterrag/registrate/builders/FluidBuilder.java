// Stand-in for Registrate's fluid builder: a type in mixin handler signatures only.
package com.tterrag.registrate.builders;

public class FluidBuilder<T, P> implements Builder<Object, T, P, FluidBuilder<T, P>> {
}
