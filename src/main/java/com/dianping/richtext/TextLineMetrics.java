/*
 * Holds two ratios for the default font, which are multiplied by the text size; the private
 * constructor prevents instances.
 */
package com.dianping.richtext;

/**
 * Line metrics of the default font per unit of text size: the line height and the part of it
 * below the baseline. An image as tall as a line sinks below the baseline by DESCENT / HEIGHT of
 * its height.
 */
final class TextLineMetrics {
    /**
     * At text size 16, these give a line of about 18.75 with about 3.9 of it below the baseline.
     */
    static final float HEIGHT = 1.172f;
    static final float DESCENT = 0.244f;

    private TextLineMetrics() {
    }
}
