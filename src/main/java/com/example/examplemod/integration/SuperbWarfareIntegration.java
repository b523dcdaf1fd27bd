package com.example.examplemod.integration;

public class SuperbWarfareIntegration {
    public static void register() {
        // Хуки на события SuperbWarfare можно добавить здесь, если необходимо.
        // Сейчас — заглушка. Класс регистрируется в NeoForge.EVENT_BUS, когда в нём появятся
        // методы с @SubscribeEvent: шина отвергает класс без них.
    }
}
