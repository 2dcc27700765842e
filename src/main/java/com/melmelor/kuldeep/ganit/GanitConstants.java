/*
 * Shared settings for the practice screens: the operand limit for the single-digit screen and the
 * session length in milliseconds.
 */
package com.melmelor.kuldeep.ganit;

public final class GanitConstants {

    public static final int MAX_LEVEL1_DIGIT = 9;
    public static final int PRACTICE_DURATION = 600000; // 10 minutes
}
