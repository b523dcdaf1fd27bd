// Stand-in for NeoForge's ModConfigSpec: values live in memory at their defaults.
package net.neoforged.neoforge.common;

import java.util.function.*;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    public static class Builder {
        public Builder comment(String... comment) { return this; }
        public BooleanValue define(String path, boolean defaultValue) { return new BooleanValue(defaultValue); }
        /**
         * Path, min and max are ignored; NeoForge instead loads the value from file and corrects
         * it into range.
         */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return new IntValue(defaultValue); }
        public ModConfigSpec build() { return new ModConfigSpec(); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private T value;

        ConfigValue(T value) { this.value = value; }

        @Override public T get() { return value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Boolean value) { super(value); }
    }

    public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
        IntValue(Integer value) { super(value); }

        @Override public int getAsInt() { return get(); }
    }
}
