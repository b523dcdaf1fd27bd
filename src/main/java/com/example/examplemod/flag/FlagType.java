/*
 * Flag modes whose ordinals are saved and sent over the network, so their declaration order
 * matters.
 */
package com.example.examplemod.flag;

public enum FlagType {
    CAPTURE_HOLD,   // Захват-Удержание-Очки
    CAPTURE_WIN;    // Захват-Победа

    public String displayName() {
        return switch (this) {
            case CAPTURE_HOLD -> "Захват-Удержание-Очки";
            case CAPTURE_WIN -> "Захват-Победа";
        };
    }
}
