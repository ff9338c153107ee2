/*
 * Blurs a bitmap by shrinking it SCALE times and averaging each small pixel over a square of
 * neighbours. It then scales the result back to the source's size.
 */
package com.zenbefen.android.factory.ui.views.blur;

import android.graphics.Bitmap;

/**
 * A fast blur: the picture scaled down, box-blurred and scaled back up.
 */
public class FastBlurUtil {
    /**
     * An 800x600 source is blurred at 100x75, which cuts the work per pixel by 64.
     */
    private static final int SCALE = 8;

    /**
     * @param radius the box radius in pixels of the scaled-down picture
     */
    public static Bitmap toBlur(Bitmap source, int radius) {
        // Math.max keeps each side at least one pixel for sources narrower or shorter than SCALE.
        int w = Math.max(1, source.getWidth() / SCALE), h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dx = -radius; dx <= radius; dx++) {
                        // Samples past an edge are clamped to the nearest edge pixel, so each
                        // pixel averages (2·radius+1)² samples; radius 2 gives 25.
                        int px = Math.min(w - 1, Math.max(0, x + dx)), py = Math.min(h - 1, Math.max(0, y + dy));
                        int c = pixels[py * w + px];
                        // The unsigned shift keeps alpha in 0 to 255 where a signed shift would go
                        // negative.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        small.setPixels(out, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}
