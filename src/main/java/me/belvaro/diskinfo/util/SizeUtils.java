package me.belvaro.diskinfo.util;

import android.util.Pair;

public class SizeUtils {
    /**
     * Divides both by 1024 until both fit in an int, keeping their ratio roughly the same.
     * For example, 3,000,000,000 and 4,000,000,000 become 2,929,687 and 3,906,250. If either is
     * null, the result is (0, 0).
     */
    public static Pair scaleToIntPair(Long value, Long total) {
        Pair intPair;

        if (value != null && total != null) {
            Long newValue = value;
            Long newTotal = total;

            while (newValue > Integer.MAX_VALUE || newTotal > Integer.MAX_VALUE) {
                newValue = newValue / 1024;
                newTotal = newTotal / 1024;
            }

            intPair = new Pair<Integer, Integer>(newValue.intValue(), newTotal.intValue());
        } else {
            intPair = new Pair<Integer, Integer>(0, 0);
        }

        return intPair;
    }

    /**
     * Convert human-readable sizes to byte value.
     */
    public static Long parseSize(String sValue) {
        // Suffixes are case-insensitive binary multiples. "10K" gives 10240 and "1.5G" gives
        // 1610612736. Single-character and unsuffixed strings are parsed as plain longs, and
        // malformed numbers throw NumberFormatException.
        Long value = -1L;

        if (sValue == null)
            throw new IllegalArgumentException("Column is null.");

        sValue = sValue.trim();
        if (sValue.length() > 1) {
            // check if it has valid `scale` suffix
            Character suffix = Character.toUpperCase(sValue.charAt(sValue.length() - 1));
            if (suffix.equals('T') || suffix.equals('G') || suffix.equals('M') || suffix.equals('K')) {
                // collect number, apply scale and expand as Long value
                Long scale = 1L;

                switch (suffix) {
                    case 'T':
                        scale = 1024L * 1024L * 1024L * 1024L;
                        break;
                    case 'G':
                        scale = 1024L * 1024L * 1024L;
                        break;
                    case 'M':
                        scale = 1024L * 1024L;
                        break;
                    case 'K':
                        scale = 1024L;
                        break;
                }

                sValue = sValue.substring(0, sValue.length() - 1);
                Double dValue = 0d;

                // try conversion as floating point
                if (sValue.contains(".")) {
                    dValue = Double.parseDouble(sValue);
                    // Scales before truncating to long, so "0.5K" gives 512 instead of 0.
                    value = Double.valueOf(scale * dValue).longValue();
                } else { // or long
                    value = Long.parseLong(sValue) * scale;
                }
            } else { // unknown or not 'suffixed' value, try parse as plain
                // number
                value = Long.parseLong(sValue);
            }
        } else { // very short string, treat as plain number
            value = Long.parseLong(sValue);
        }
        return value;
    }

    /**
     * Checks whether two values differ by at most delta.
     *
     * @param delta - maximum allowed difference
     */
    public static boolean isWithin(Long value, Long other, int delta) {
        // The equality check settles identical values first; the swap below leaves the smaller in
        // value so the difference is never negative.
        if (value.equals(other))
            return true;

        if (value >= other) {
            Long temp = value;
            value = other;
            other = temp;
        }

        return other - value <= delta;
    }
}
