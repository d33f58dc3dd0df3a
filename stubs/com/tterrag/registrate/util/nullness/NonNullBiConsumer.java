// Stand-in for Registrate's non-null bi-consumer: a type in a mixin handler's signature only.
package com.tterrag.registrate.util.nullness;

public interface NonNullBiConsumer<T, U> {
    void accept(T t, U u);
}
