// Stand-in for NeoForge's ModConfigSpec: values with path, comment, default and checks, loaded from and saved to TOML.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Called directly here; in NeoForge the config tracker reads the file and reloads it when it
     * changes on disk.
     */
    public void load(Path configFile) {
        this.file = configFile;
        boolean corrected = !Files.exists(configFile);
        CommentedConfig config = TomlFormat.newConfig();
        if (!corrected) {
            try (Reader reader = Files.newBufferedReader(configFile)) {
                config = TomlFormat.instance().createParser().parse(reader);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        for (ConfigValue<?> value : values) {
            corrected |= !value.read(config.get(value.path));
        }
        if (corrected) {
            save();
        }
    }

    public void save() {
        CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            config.set(value.path, value.value instanceof Enum<?> constant ? constant.name() : value.value);
            config.setComment(value.path, String.join("\n", value.comment));
        }
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                TomlFormat.instance().createWriter().write(config, writer);
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder comment(String... comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            @SuppressWarnings("unchecked")
            Function<Object, T> parser = raw -> validator.test(raw) ? (T) raw : null;
            return add(new ConfigValue<>(path(path), defaultValue, parser, comment));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue, comment));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max, comment));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(path(path), defaultValue, comment));
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T result = consumer.apply(this);
            return Pair.of(result, new ModConfigSpec(List.copyOf(values)));
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = new String[0];
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Function<Object, T> parser;
        private final List<String> comment;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Function<Object, T> parser, String[] comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.parser = parser;
            this.comment = Arrays.asList(comment);
            this.value = defaultValue;
        }

        private boolean read(Object raw) {
            T parsed = raw == null ? null : parser.apply(raw);
            value = parsed == null ? defaultValue : parsed;
            return parsed != null;
        }

        @Override
        public T get() {
            // Returns the default before any load; NeoForge throws if the config is not loaded
            // yet.
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        public T getDefault() {
            return defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String[] comment) {
            super(path, defaultValue, raw -> raw instanceof Boolean bool ? bool : null, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max, String[] comment) {
            // An out-of-range number falls back to the default here; NeoForge clamps it to the
            // nearer bound.
            super(path, defaultValue, raw -> raw instanceof Number number && number.longValue() >= min
                    && number.longValue() <= max ? number.intValue() : null, comment);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue, String[] comment) {
            // Matches names exactly; NeoForge's defineEnum by default also accepts a name in any
            // case.
            super(path, defaultValue, raw -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .filter(constant -> constant.name().equals(String.valueOf(raw))).findFirst().orElse(null), comment);
        }
    }
}
