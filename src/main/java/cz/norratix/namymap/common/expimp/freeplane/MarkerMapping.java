/*
 * Holds a fixed, one-way lookup from FreePlane built-in icon names to the application's Marker
 * values, used when importing icons onto topics. Several icon names share one marker, for example
 * "multiplication" and "button_cancel" both give SYMBOL_NO, so the table cannot be inverted
 * without choosing one name per marker. A name not in the table gives null from get, and callers
 * must drop such icons.
 */
package cz.norratix.namymap.common.expimp.freeplane;

import cz.norratix.namymap.common.Marker;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Custom mapping for freeplane's markers because they do not have labels dedicated that will be the same for easymindmap
 */
public final class MarkerMapping {

    /**
     * Throwing here blocks instantiation even through reflection, so the class stays a pure holder
     * of the static map.
     */
    private MarkerMapping() {
        throw new IllegalStateException("Cannot create an instance of static Constants class.");
    }

    /**
     * Each row is a {String, Marker} pair, cast in toMap. A row of the wrong type fails with
     * ClassCastException during class initialisation. A repeated key makes toMap throw
     * IllegalStateException there as well, so every icon name must appear once. The unmodifiable
     * wrapper makes put or remove throw UnsupportedOperationException.
     */
    public static final Map<String, Marker> FREE_PLANE_MARKERS = Collections.unmodifiableMap(
        Arrays.stream(new Object[][]{ { "full-1", Marker.PRIORITY_1 }, { "full-2", Marker.PRIORITY_2 }, { "full-3",
            Marker.PRIORITY_3 }, { "full-4", Marker.PRIORITY_4 }, { "full-5", Marker.PRIORITY_5 }, { "full-6",
            Marker.PRIORITY_6 }, { "full-7", Marker.PRIORITY_7 }, { "full-8", Marker.PRIORITY_8 }, { "full-9",
            Marker.PRIORITY_9 }, { "full-0", Marker.PRIORITY_0 }, { "0%", Marker.PROGRESS_0 }, { "25%",
            Marker.PROGRESS_25 }, { "50%", Marker.PROGRESS_50 }, { "75%", Marker.PROGRESS_75 }, { "100%",
            Marker.PROGRESS_100 }, { "flag-green", Marker.FLAG_GREEN }, { "flag", Marker.FLAG_RED }, { "flag-blue",
            Marker.FLAG_BLUE }, { "flag-yellow", Marker.FLAG_YELLOW }, { "flag-pink", Marker.FLAG_PURPLE },
            { "flag-black", Marker.FLAG_BLACK }, { "password", Marker.OTHER_KICK }, { "pencil",
            Marker.OTHER_BURGER }, { "folder", Marker.OTHER_NOTE }, { "calendar", Marker.OTHER_ENVELOPE }, {
            "kaddressbook", Marker.OTHER_CUP }, { "gohome", Marker.EMOTICON_DOG }, { "info",
            Marker.SYMBOL_INFO }, { "clock", Marker.PROGRESS_WAITING }, { "xmag", Marker.OTHER_MAGNIFIER }, {
            "addition", Marker.SYMBOL_THUMB_UP }, { "multiplication", Marker.SYMBOL_NO }, { "subtraction",
            Marker.SYMBOL_ATTENTION }, { "division", Marker.SYMBOL_BUG }, { "messagebox_warning",
            Marker.SYMBOL_ATTENTION }, { "help", Marker.SYMBOL_QUESTION_MARK }, { "ksmiletris",
            Marker.EMOTICON_HAPPY }, { "smiley-neutral", Marker.EMOTICON_NEUTRAL }, { "smily_bad",
            Marker.EMOTICON_SAD }, { "button_ok", Marker.SYMBOL_YES }, { "button_cancel", Marker.SYMBOL_NO }, {
            "male1", Marker.EMOTICON_PERSON }, { "male2", Marker.EMOTICON_PERSON }, { "female1",
            Marker.EMOTICON_ROCKET }, { "female2", Marker.EMOTICON_ROCKET }, { "group", Marker.PROGRESS_0 }, {
            "bookmark", Marker.EMOTICON_HEART } }).collect(
            Collectors.toMap(keyMapper -> (String) keyMapper[0], valueMapper -> (Marker) valueMapper[1])));
}
