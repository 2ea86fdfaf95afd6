package com.quavavel.utility;

import java.util.Random;

public class ServiceUtility {

    /**
     * A random number from min to max, both included.
     */
    public static int randInt(int min, int max) {
        // E.g. randInt(1, 6) calls nextInt(6), which gives 0 to 5, then adds 1 to give 1 to 6.
        return new Random().nextInt(max - min + 1) + min;
    }
}
