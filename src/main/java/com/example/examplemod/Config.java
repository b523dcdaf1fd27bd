/*
 * Declares the mod's common config values on one shared ModConfigSpec builder and freezes them
 * into SPEC, which ExampleMod registers as the COMMON config. Each value has a default, and each
 * integer has an inclusive range that the spec holds it to. The settings cover friendly fire
 * during a match, the lobby wait, the score per kill, and the flag rules: capture time, the
 * holding score interval and amount, decay when the zone is empty, and the speed bonus.
 */
package com.example.examplemod;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common config. Durations are in ticks unless the name says seconds.
 */
public class Config {
    /**
     * Each define call below adds to this builder in declaration order, so every value must be
     * declared before SPEC is built from it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue MATCH_FRIENDLY_FIRE = BUILDER
            .comment("Урон по союзникам во время матча")
            .define("matchFriendlyFire", false);
    public static final ModConfigSpec.IntValue LOBBY_WAIT_SECONDS = BUILDER
            .comment("Ожидание в лобби перед стартом матча, секунды")
            .defineInRange("lobbyWaitSeconds", 30, 1, 3600);
    public static final ModConfigSpec.IntValue KILL_SCORE_AMOUNT = BUILDER
            .comment("Очки за убийство")
            .defineInRange("killScoreAmount", 1, 0, 1000);
    public static final ModConfigSpec.IntValue FLAG_CAPTURE_TICKS = BUILDER
            .comment("Тиков для захвата флага")
            .defineInRange("flagCaptureTicks", 300, 1, 72000);
    public static final ModConfigSpec.IntValue FLAG_SCORE_INTERVAL = BUILDER
            .comment("Интервал начисления очков за удержание флага, тики")
            .defineInRange("flagScoreInterval", 100, 1, 72000);
    public static final ModConfigSpec.IntValue FLAG_SCORE_AMOUNT = BUILDER
            .comment("Очки за один интервал удержания")
            .defineInRange("flagScoreAmount", 1, 0, 1000);
    public static final ModConfigSpec.BooleanValue FLAG_DECAY_WHEN_EMPTY = BUILDER
            .comment("Прогресс захвата убывает, когда зона пуста")
            .define("flagDecayWhenEmpty", true);
    public static final ModConfigSpec.IntValue FLAG_DECAY_RATE = BUILDER
            .comment("Убывание прогресса за тик")
            .defineInRange("flagDecayRate", 1, 0, 72000);
    /**
     * Percent per player of advantage, held between 0 and 100.
     */
    public static final ModConfigSpec.IntValue FLAG_CAPTURE_SPEED_BONUS = BUILDER
            .comment("Бонус скорости захвата в % за каждого игрока перевеса")
            .defineInRange("flagCaptureSpeedBonus", 10, 0, 100);

    /**
     * Static fields initialise top to bottom, so this build runs after all the defines above; a
     * value declared below this line would not be part of the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
