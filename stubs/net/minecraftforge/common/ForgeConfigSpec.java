// Stand-in for Forge's config spec: defines sections and values, and loads them from a TOML file,
// writing defaults and comments for missing values and resetting invalid ones.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Reads the file (an empty one when missing), corrects it and saves it back. */
    public void load(Path file) {
        CommentedFileConfig loaded = CommentedFileConfig.builder(file).preserveInsertionOrder().build();
        loaded.load();
        // Only defined values are checked, so keys in the file that no value defines stay in it,
        // whereas Forge's correction removes such unknown entries.
        for (ConfigValue<?> value : values) {
            Object current = loaded.get(value.path);
            if (current == null || !value.valid.test(current)) {
                loaded.set(value.path, value.defaultValue);
            }
            loaded.setComment(value.path, value.comment);
        }
        loaded.save();
        loaded.close();
        config = loaded;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue, comment));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            String rangedComment = (comment == null ? "" : comment + "\n") + "Range: " + min + " ~ " + max;
            return add(new IntValue(path(path), defaultValue, rangedComment, min, max));
        }

        private List<String> path(String last) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(last);
            return path;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> valid;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.valid = valid;
        }

        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded");
            }
            return convert(spec.config.get(path));
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, Boolean.class::isInstance);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment,
                    raw -> raw instanceof Number number && number.longValue() >= min && number.longValue() <= max);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }
}
