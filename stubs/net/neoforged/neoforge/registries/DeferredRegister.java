// Stand-in for NeoForge's DeferredRegister: the launcher fills the registries.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.*;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private static final List<DeferredRegister<?>> REGISTERED = new ArrayList<>();
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> sup) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
        // A repeated name adds a second entry here, since holders compare by identity; NeoForge
        // throws on duplicate registration.
        entries.put(holder, sup);
        return holder;
    }

    /**
     * The bus is unused, and a second call lists this register twice, where NeoForge throws.
     */
    public void register(IEventBus bus) { REGISTERED.add(this); }

    // Launcher hook (the registry event of NeoForge): binds every entry of the registers made for this key.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> void fill(ResourceKey<? extends Registry<T>> key, Registry<T> registry) {
        for (DeferredRegister r : REGISTERED) {
            if (r.registryKey != key) continue;
            ((Map<DeferredHolder, Supplier>) r.entries).forEach((h, s) -> h.value = Registry.register(registry, h.getId(), (T) s.get()));
        }
    }
}
