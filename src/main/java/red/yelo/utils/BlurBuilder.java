/*
 * Declares only two private float constants: a bitmap scale and a blur radius.
 */
package red.yelo.utils;

public class BlurBuilder {
    private static final float BITMAP_SCALE = 0.4f;
    private static final float BLUR_RADIUS = 7.5f;
}
