// Stand-in for Registrate's builder: a type in a mixin handler's signature only.
package com.tterrag.registrate.builders;

public interface Builder<R, T, P, S> {
}
