/*
 * Stand-in for the TextDrawable library's ColorGenerator (com.amulyakhare.textdrawable), which no
 * package registry here serves: a fixed list of colours, picked by the key's hash or at random.
 */
package com.amulyakhare.textdrawable.util;

import java.util.Random;

public class ColorGenerator {

    public static final ColorGenerator DEFAULT = new ColorGenerator(new int[]{
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4fc3f7, 0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffff8a65, 0xffa1887f});

    private final int[] colors;
    private final Random random = new Random();

    /**
     * Private here; the library also offers ColorGenerator.create(list) and a MATERIAL palette.
     */
    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        return colors[Math.abs(key.hashCode() % colors.length)];
    }

    public int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }
}
