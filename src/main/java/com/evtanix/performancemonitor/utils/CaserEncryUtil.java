package com.evtanix.performancemonitor.utils;

/**
 * Caesar shift for ids put in the records: letters and digits move SHIFT places round their own
 * range (a-z, A-Z, 0-9); other characters stay.
 */
public class CaserEncryUtil {

    private static final int SHIFT = 3;

    public static String caserEncry(String in) {
        if (in == null) {
            // Null in, null out.
            return null;
        }
        StringBuilder out = new StringBuilder(in.length());
        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            // Only ASCII letters and digits move; any other character passes unchanged.
            if (c >= 'a' && c <= 'z') {
                // For example, 'y' becomes 'b' and '8' becomes '1'.
                c = (char) ('a' + (c - 'a' + SHIFT) % 26);
            } else if (c >= 'A' && c <= 'Z') {
                c = (char) ('A' + (c - 'A' + SHIFT) % 26);
            } else if (c >= '0' && c <= '9') {
                c = (char) ('0' + (c - '0' + SHIFT) % 10);
            }
            out.append(c);
        }
        return out.toString();
    }
}
