/*
 * Extracts a single regular-expression match from text; an empty string stands for both null input
 * and no match.
 */
package com.brimemex.fatigue.certify.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
    /**
     * Returns the first match of regex in input, or "" when there is none.
     */
    public static String find(String regex, String input, boolean ignoreCase) {
        if (input == null) {
            return "";
        }
        // The pattern is compiled anew on every call. Flags of 0 make matching case-sensitive.
        Matcher matcher = Pattern.compile(regex, ignoreCase ? Pattern.CASE_INSENSITIVE : 0).matcher(input);
        return matcher.find() ? matcher.group() : "";
    }
}
