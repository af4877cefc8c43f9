/*
 * Static helpers that join strings with + or a StringBuilder, plus one verbose-logging wrapper.
 */
package app.util;

import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

/**
 * Helpers that build strings by plain concatenation.
 */
public class StringHelper {

    /**
     * Plain concatenation, not formatting: a null arg appends "null".
     */
    public static String concat(String format, Object arg) {
        return format + arg;
    }

    public static String concatWithSuffix(String format, Object arg, String suffix) {
        return format + arg + suffix;
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }

    /**
     * Mutates the caller's builder: it appends the parser position, then the message, and returns
     * the whole accumulated text.
     */
    public static String appendPosition(XmlPullParser parser, StringBuilder sb, String message) {
        sb.append(parser.getPositionDescription());
        sb.append(message);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    public static StringBuilder concatBuilder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * The tag is the last parameter, unlike Log.v where it comes first.
     */
    public static void logVerbose(String message, Object arg, String tag) {
        Log.v(tag, message + arg);
    }
}
