// Stand-in for SpongePowered Mixin's injection point.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lacks ordinal, shift and other options.
 */
@Retention(RetentionPolicy.CLASS)
public @interface At {
    String value();

    String target() default "";

    boolean remap() default true;
}
