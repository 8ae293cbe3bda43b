/*
 * Sizes menu graphics against the screen with percentage arithmetic, scales images by area
 * averaging, and picks random indexes that avoid repeating the last result. scaleImage reads the
 * source pixels once and precomputes where each destination column and row begins and ends in the
 * source, in 28.4 fixed point (sixteenths of a pixel). It then sums, for every destination pixel,
 * the source pixels it covers, weighted by their fractional coverage and their alpha.
 * nextRandomIndex keeps its last result in one static field shared by every caller.
 */
package com.dortavex.killrobber;

import java.util.Random;

import javax.microedition.lcdui.Image;

public final class ImageUtil {

    //Returns the second value as a percentage of the first
    public static float getPercentage(float x, float percent){
        // Example: getPercentage(200, 50) gives 25, since 50 is 25 percent of 200. An x of 0 gives
        // infinity or NaN under float division; it does not throw.
        return (100 * percent) / x;

    }
    
    //Returns percent value of x
    public static float getValueOfPercent(float x, float percent){
         return (x * percent) / 100;

    }
    //Returns percent value of x
     public static int getPercentageInt(int x, int percent) {
        // Integer division truncates, so (250 * 65) / 100 = 162.5 becomes 162.
        return (x * percent) / 100;

    }
   
    /**
     * Returns a new ARGB image of the requested size with alpha processing on. Each output pixel
     * is the alpha-weighted mean colour of the source area it covers. dest_width and dest_height
     * are divisors below, so they must not be 0.
     */
    public static Image scaleImage(Image src, int dest_width, int dest_height) {
        int source_width = src.getWidth();
        int source_height = src.getHeight();

        int source_image_array[] = new int[source_width * source_height];

        src.getRGB(source_image_array, 0, source_width,
                0, 0, source_width, source_height);

        int result_image_array[] = new int[dest_width * dest_height];

        // fixed point 28.4
        int weight, u, v;

        int x0, x1;

        int xCount[] = new int[dest_width + 1];

        for (int x = 0; x <= dest_width; x++) {
            // Multiplication binds tighter than the shift, so this is (x * source_width) * 16 /
            // dest_width. Example: a 100-wide source scaled to 40 gives 40 per column, so column 1
            // spans 40 to 80, which is source pixels 2.5 to 5.
            xCount[x] = (x * source_width << 4) / dest_width;
        }

        int u1[] = new int[dest_width];
        int u2[] = new int[dest_width];

        for (int x = 0; x < dest_width; x++) {
            // u1 is the weight of the partly covered first column, 16 minus its fraction: a start
            // of 40 gives 16 - 8 = 8. u2 is the covered part of the last column: an end of 80
            // gives 80 % 16 = 0, so that column is skipped.
            u1[x] = 16 - (xCount[x] % 16);
            u2[x] = xCount[x + 1] % 16;

        }
        int v_count[] = new int[dest_height + 1];

        for (int y = 0; y <= dest_height; y++) {
            // Row boundaries use the same fixed point as the columns. The last entry is always
            // source_height * 16, with a fraction of 0.
            v_count[y] = (y * source_height << 4) / dest_height;
        }

        int last_column;
        int first_row_weight;

        int first_column;

        int last_row;
        int first_row;
        int weight_sum;
        int _u1;
        int last_row_weight;

        int alpha;
        // long, since a large downscale can sum more weighted colour than an int holds.
        long Sr, Sg, Sb;


        int y0, y1;

        for (int y = 0; y < dest_height; y++) {

            y0 = v_count[y];
            y1 = v_count[y + 1];

            // The integer parts of the boundaries pick the first and last source rows touched, and
            // the fractional parts give their partial weights.
            first_row = y0 >>> 4;
            last_row = y1 >>> 4;

            first_row_weight = v = 16 - (y0 % 16);
            last_row_weight = y1 % 16;

            for (int x = 0; x < dest_width; x++) {

                x0 = xCount[x];
                x1 = xCount[x + 1];

                first_column = x0 >>> 4;
                last_column = x1 >>> 4;

                weight_sum = 0;
                alpha = 0;
                Sr = Sg = Sb = 0;
                for (int count = first_row; count <= last_row; count++) {

                    // A span that stays inside one source row weighs its whole width. Otherwise
                    // the edge rows take their partial weights and the inner rows the full 16.
                    if (first_row == last_row) {

                        v = y1 - y0;
                    } else if (count == first_row) {
                        v = first_row_weight;
                    } else if (count == last_row) {
                        v = last_row_weight;
                    } else {
                        v = 16;
                    }
                    // A weight of 0 occurs when a span ends exactly on a row boundary. Skipping
                    // that row also keeps the final destination row from reading row
                    // source_height, which lies past the image; columns are handled the same way
                    // below.
                    if(v != 0) {

                        for (int count2 = first_column; count2 <= last_column; count2++) {

                            if (first_column == last_column) {
                                u = x1 - x0;
                            }
                            else if(count2 == first_column) {
                                u = u1[x];
                            }
                            else if(count2 == last_column) {
                                u = u2[x];
                            }
                            else {
                                u = 16;
                            }
                            if(u != 0) {
                                // A weight is at most 16 * 16 = 256 per source pixel. weight_sum
                                // counts coverage even for fully transparent pixels, so
                                // transparent areas lower the result alpha.
                                weight = u * v;
                                weight_sum += weight;
                                int sample_argb = source_image_array[count2 + count * source_width];

                                int sample_alpha = sample_argb >>> 24;
                                // Transparent pixels add no colour, so their RGB never tints the
                                // average.
                                if(sample_alpha !=0){
                                    sample_alpha  *= weight;
                                    alpha += sample_alpha;
                                    Sr += sample_alpha * ((sample_argb >>> 16) & 0xff);
                                    Sg += sample_alpha * ((sample_argb >>> 8) & 0xff);
                                    Sb += sample_alpha * (sample_argb & 0xff);
                                }
                            }
                        }
                    }
                }

                int result_alpha = 0;
                if (alpha > 0) {

                    // Result alpha is the coverage-weighted mean alpha, and each channel divided
                    // by the alpha total is an alpha-weighted mean from 0 to 255. Example: opaque
                    // red and fully transparent at equal weight give alpha 255w / 2w = 127 and
                    // pure red.
                    result_alpha = alpha / weight_sum;
                    Sr /= alpha;
                    Sg /= alpha;
                    Sb /= alpha;
                }
                // When alpha stays 0, every channel is 0 and the pixel is transparent black.
                result_image_array[x + y * dest_width] = result_alpha << 24 | (int) Sr << 16 | (int) Sg << 8 | (int) Sb;
            }
        }
        return Image.createRGBImage(result_image_array, dest_width, dest_height, true);
    }

    private static int lastRandomIndex = -1;

    /**
     * Returns a random index below lengths. When lengths is above 1, the result differs from the
     * value this method returned last.
     */
    public static int nextRandomIndex(int index, int lengths) {
        Random random = new Random();
        int sizeIndex = 0 + (Math.abs(random.nextInt()) % lengths);
        if (sizeIndex == lengths) {
            sizeIndex--;
        }
        // A result equal to the previous one moves one step down, or up from 0, unless the list
        // has one entry. lengths must not be 0, since modulo by zero throws.
        if (lastRandomIndex == sizeIndex && lengths > 1) {
            if (sizeIndex == 0) {
                sizeIndex++;
            } else {
                sizeIndex--;
            }
        }
        // Example: lengths 3, last result 0, a new draw of 0 becomes 1. The stored value is
        // static, so the no-repeat rule covers all callers together.
        lastRandomIndex = sizeIndex;
        return sizeIndex;
    }
}
