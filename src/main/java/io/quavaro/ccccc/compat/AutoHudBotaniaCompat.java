package io.quavaro.ccccc.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Compatibility integration with AutoHUD for Botania mana bars.
 * Registers a Botania mana component as a stack component of AutoHUD's experience element.
 */
public class AutoHudBotaniaCompat {
    
    // Mod ID this compatibility targets
    public String modId() {
        return "botania";
    }

    public void init() {
        try {
            // Reflectively access the classes
            Class<?> componentClass = Class.forName("mod.crend.autohud.component.Component");
            Class<?> autoHudClass = Class.forName("mod.crend.autohud.AutoHud");
            Class<?> componentsClass = Class.forName("mod.crend.autohud.component.Components");
            
            // Create the basic Botania mana component using reflection
            Method builderMethod = componentClass.getMethod("builder", String.class, String.class);
            // Everything here is reached by name through reflection so this class compiles and
            // loads without AutoHUD on the classpath.
            Object builder = builderMethod.invoke(null, "botania", "mana");
            
            // Targeting follows AutoHUD's targetStatusBars setting; defaults to true if unreadable
            Field targetStatusBarsField = autoHudClass.getField("targetStatusBars");
            // Read on each call rather than once, so changes to AutoHUD's targetStatusBars take
            // effect; any read error counts as targeted.
            Supplier<Boolean> targetSupplier = () -> {
                try {
                    return targetStatusBarsField.getBoolean(null);
                } catch (Exception e) {
                    return true;
                }
            };
            Class<?> builderClass = builder.getClass();
            Method isTargetedMethod = builderClass.getMethod("isTargeted", Supplier.class);
            // Each builder call returns the builder to continue with, so the result replaces the
            // local each time.
            builder = isTargetedMethod.invoke(builder, targetSupplier);
            
            // Use the experience config (similar to vanilla experience)
            Method configMethod = autoHudClass.getMethod("config");
            Object config = configMethod.invoke(null);
            Method experienceMethod = config.getClass().getMethod("experience");
            Object experienceConfig = experienceMethod.invoke(config);
            // Looks up methods on the builder's runtime class with Object/Supplier/Function
            // parameter types; if AutoHUD declares narrower types, getMethod throws and init
            // fails.
            Method configBuilderMethod = builderClass.getMethod("config", Object.class);
            builder = configBuilderMethod.invoke(builder, experienceConfig);
            
            // Show in main HUD
            Method inMainHudMethod = builderClass.getMethod("inMainHud");
            builder = inMainHudMethod.invoke(builder);
            
            // Set the state function
            Function<Object, Boolean> stateFunction = player -> true; // state value not meaningful for bar display
            Method stateMethod = builderClass.getMethod("state", Function.class);
            builder = stateMethod.invoke(builder, stateFunction);
            
            // Build the component
            Method buildMethod = builderClass.getMethod("build");
            Object manaBarComponent = buildMethod.invoke(builder);
            
            // Register to the Experience component using stack component
            Field experienceField = componentsClass.getField("Experience");
            Object experienceComponent = experienceField.get(null);
            
            Method addStackComponentMethod = experienceComponent.getClass().getMethod("addStackComponent", Object.class);
            // Attaching as a stack component makes the mana bar follow the experience element's
            // visibility instead of being a separate element.
            addStackComponentMethod.invoke(experienceComponent, manaBarComponent);
            
            System.out.println("Botania AutoHUD compatibility initialized successfully");
        } catch (Exception e) {
            // Failure is only printed; callers cannot tell whether registration succeeded.
            System.err.println("Failed to initialize Botania AutoHUD compatibility: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void tickState(Object player) {
        // No-op
    }
}
