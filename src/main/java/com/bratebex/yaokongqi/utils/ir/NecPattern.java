package com.bratebex.yaokongqi.utils.ir;

/**
 * Builds an NEC frame as the on/off durations ConsumerIrManager.transmit takes, in microseconds.
 */
public class NecPattern {
    private static final int LEADER_MARK = 9000;
    private static final int LEADER_SPACE = 4500;
    private static final int BIT_MARK = 560;
    private static final int ZERO_SPACE = 560;
    private static final int ONE_SPACE = 1690;

    /**
     * Leader, then 32 bits LSB first in the byte order customHigh, customLow, key, ~key, then a
     * closing mark. Each value keeps only its low byte. The result always has 67 entries.
     */
    public static int[] buildPattern(int customHigh, int customLow, int key) {
        int[] bytes = {customHigh & 0xff, customLow & 0xff, key & 0xff, ~key & 0xff};
        int[] pattern = new int[2 + 32 * 2 + 1];
        int i = 0;
        pattern[i++] = LEADER_MARK;
        pattern[i++] = LEADER_SPACE;
        for (int b : bytes) {
            for (int bit = 0; bit < 8; bit++) {
                pattern[i++] = BIT_MARK;
                pattern[i++] = ((b >> bit) & 1) == 1 ? ONE_SPACE : ZERO_SPACE;
            }
        }
        pattern[i] = BIT_MARK;
        return pattern;
    }
}
