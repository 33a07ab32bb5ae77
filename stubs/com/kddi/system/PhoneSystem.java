/*
 * Stand-in for the handset maker's device API; no phone is here. It reports no platform key
 * bit held, so the key codes and game actions that the emulator delivers drive the game.
 */
package com.kddi.system;

public class PhoneSystem {
    public static int getKeyState(boolean b) {
        return 0;
    }
}
