// Stand-in for Registrate's data provider type: a type in a mixin handler's signature only.
package com.tterrag.registrate.providers;

public interface ProviderType<T> {
}
