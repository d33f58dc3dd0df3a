// Stand-in for SpongePowered Mixin's @ModifyVariable.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lacks index, name, argsOnly and slice options.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ModifyVariable {
    String[] method();

    At at();

    int ordinal() default -1;

    boolean remap() default true;
}
