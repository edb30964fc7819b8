/*
 * Holds a fixed, read-only lookup from XMind marker identifier strings to the application's Marker
 * values. The table is built once, when the class loads, from key/value rows streamed into a map,
 * and the map is then wrapped so callers cannot change it. Several keys share one Marker, so the
 * lookup is many-to-one and cannot be turned around to give a unique key for each marker.
 */
package cz.norratix.namymap.common.expimp.xmind;

import cz.norratix.namymap.common.Marker;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Marker mapping
 */
public final class MarkerMapping {

    /**
     * Throws even when reached through reflection, so no instance can exist and only the static
     * map is ever used.
     */
    private MarkerMapping() {
        throw new IllegalStateException("Cannot create an instance of static Constants class.");
    }

    /**
     * Each row is a two-element array of key and Marker, which toMap casts back to those types.
     * toMap throws IllegalStateException on a repeated key, so each new row needs a key not
     * already present. Map.get returns null for any identifier missing from the table. Values
     * repeat: for example "priority-1" and "month-jan" both yield PRIORITY_1, and "symbol-minus"
     * and "symbol-wrong" both yield SYMBOL_NO. Any put or remove on the wrapped map throws
     * UnsupportedOperationException.
     */
    public static final Map<String, Marker> XMIND_MARKERS = Collections.unmodifiableMap(Arrays.stream(new Object[][]{
            {"priority-1", Marker.PRIORITY_1},
            {"priority-2", Marker.PRIORITY_2},
            {"priority-3", Marker.PRIORITY_3},
            {"priority-4", Marker.PRIORITY_4},
            {"priority-5", Marker.PRIORITY_5},
            {"priority-6", Marker.PRIORITY_6},
            {"priority-7", Marker.PRIORITY_7},
            {"priority-8", Marker.PRIORITY_8},
            {"priority-9", Marker.PRIORITY_9},
            {"priority-0", Marker.PRIORITY_0},
            {"task-start", Marker.PROGRESS_0},
            {"task-quarter", Marker.PROGRESS_25},
            {"task-half", Marker.PROGRESS_50},
            {"task-3quar", Marker.PROGRESS_75},
            {"task-done", Marker.PROGRESS_100},

            {"flag-green", Marker.FLAG_GREEN},
            {"flag-red", Marker.FLAG_RED},
            {"flag-blue", Marker.FLAG_BLUE},
            {"flag-orange", Marker.FLAG_YELLOW},
            {"flag-purple", Marker.FLAG_PURPLE},
            {"flag-black", Marker.FLAG_BLACK},

            {"c_symbol_heart", Marker.EMOTICON_HEART},
            {"c_symbol_pen", Marker.OTHER_BURGER},
            {"c_symbol_telephone", Marker.OTHER_BOMB},
            {"c_symbol_money", Marker.OTHER_DOLLAR},

            {"symbol-info", Marker.SYMBOL_INFO},
            {"symbol-plus", Marker.SYMBOL_OK},
            {"symbol-minus", Marker.SYMBOL_NO},
            {"symbol-attention", Marker.SYMBOL_ATTENTION},
            {"symbol-question", Marker.SYMBOL_QUESTION_MARK},

            {"smiley-smile", Marker.EMOTICON_HAPPY},
            {"smiley-laugh", Marker.EMOTICON_LOL},
            {"smiley-boring", Marker.EMOTICON_NEUTRAL},
            {"smiley-angry", Marker.EMOTICON_SAD},

            {"symbol-right", Marker.SYMBOL_YES},
            {"symbol-wrong", Marker.SYMBOL_NO},

            {"c_symbol_like", Marker.SYMBOL_THUMB_UP},
            {"c_symbol_dislike", Marker.SYMBOL_THUMB_DOWN},

            {"people-blue", Marker.FLAG_BLUE},
            {"people-green", Marker.FLAG_GREEN},
            {"people-purple", Marker.FLAG_PURPLE},
            {"people-red", Marker.FLAG_RED},

            {"star-orange", Marker.STAR_YELLOW},
            {"star-green", Marker.STAR_GREEN},
            {"star-blue", Marker.FLAG_BLUE},
            {"star-red", Marker.STAR_RED},
            {"star-purple", Marker.FLAG_PURPLE},
            {"star-dark-gray", Marker.STAR_GREY},

            {"month-jan", Marker.PRIORITY_1},
            {"month-feb", Marker.PRIORITY_2},
            {"month-mar", Marker.PRIORITY_3},
            {"month-apr", Marker.PRIORITY_4},
            {"month-may", Marker.PRIORITY_5},
            {"month-jun", Marker.PRIORITY_6},
            {"month-jul", Marker.PRIORITY_7},
            {"month-aug", Marker.PRIORITY_8},
            {"month-sep", Marker.PRIORITY_9},
            {"month-oct", Marker.PRIORITY_0},
            {"month-nov", Marker.STAR_GREY},
            {"month-dec", Marker.STAR_RED},

            {"week-mon", Marker.FLAG_GREEN},
            {"week-tue", Marker.FLAG_YELLOW},
            {"week-wed", Marker.FLAG_RED},
            {"week-thu", Marker.FLAG_PURPLE},
            {"week-fri", Marker.FLAG_BLUE},
            {"week-sat", Marker.FLAG_BLACK},
            {"week-sun", Marker.STAR_GREEN},

    }).collect(Collectors.toMap(kv -> (String) kv[0], kv -> (Marker) kv[1])));
}
