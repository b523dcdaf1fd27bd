package com.example.examplemod.integration;

import net.neoforged.neoforge.common.NeoForge;

public class SuperbWarfareIntegration {
    public static void register() {
        // Хуки на события SuperbWarfare можно добавить здесь, если необходимо.
        // Сейчас — заглушка.
        NeoForge.EVENT_BUS.register(SuperbWarfareIntegration.class);
    }
}
