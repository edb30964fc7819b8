/*
 * Defines the fixed set of topic markers, each tied at construction to one display group, and lets
 * Jackson turn a JSON string into a marker. forName matches names ignoring case, and getGroup
 * exposes the group so callers can sort or filter markers by category.
 */
package cz.norratix.namymap.common;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.Arrays;

public enum Marker {

    PRIORITY_1(Group.PRIORITY),
    PRIORITY_2(Group.PRIORITY),
    PRIORITY_3(Group.PRIORITY),
    PRIORITY_4(Group.PRIORITY),
    PRIORITY_5(Group.PRIORITY),
    PRIORITY_6(Group.PRIORITY),
    PRIORITY_7(Group.PRIORITY),
    PRIORITY_8(Group.PRIORITY),
    PRIORITY_9(Group.PRIORITY),
    PRIORITY_0(Group.PRIORITY),

    PROGRESS_0(Group.PROGRESS),
    PROGRESS_10(Group.PROGRESS),
    PROGRESS_25(Group.PROGRESS),
    PROGRESS_35(Group.PROGRESS),
    PROGRESS_50(Group.PROGRESS),
    PROGRESS_60(Group.PROGRESS),
    PROGRESS_75(Group.PROGRESS),
    PROGRESS_85(Group.PROGRESS),
    PROGRESS_100(Group.PROGRESS),
    PROGRESS_WAITING(Group.PROGRESS),

    FLAG_GREEN(Group.FLAGS_AND_STARS),
    FLAG_YELLOW(Group.FLAGS_AND_STARS),
    FLAG_RED(Group.FLAGS_AND_STARS),
    FLAG_PURPLE(Group.FLAGS_AND_STARS),
    FLAG_BLUE(Group.FLAGS_AND_STARS),
    FLAG_BLACK(Group.FLAGS_AND_STARS),
    STAR_GREEN(Group.FLAGS_AND_STARS),
    STAR_YELLOW(Group.FLAGS_AND_STARS),
    STAR_RED(Group.FLAGS_AND_STARS),
    STAR_GREY(Group.FLAGS_AND_STARS),

    SYMBOL_QUESTION_MARK(Group.SYMBOLS),
    SYMBOL_INFO(Group.SYMBOLS),
    SYMBOL_THUMB_DOWN(Group.SYMBOLS),
    SYMBOL_THUMB_UP(Group.SYMBOLS),
    SYMBOL_OK(Group.SYMBOLS),
    SYMBOL_YES(Group.SYMBOLS),
    SYMBOL_BULB(Group.SYMBOLS),
    SYMBOL_ATTENTION(Group.SYMBOLS),
    SYMBOL_NO(Group.SYMBOLS),
    SYMBOL_BUG(Group.SYMBOLS),

    EMOTICON_PERSON(Group.EMOTICONS),
    EMOTICON_ROCKET(Group.EMOTICONS),
    EMOTICON_HEART(Group.EMOTICONS),
    EMOTICON_SAD(Group.EMOTICONS),
    EMOTICON_NEUTRAL(Group.EMOTICONS),
    EMOTICON_IN_LOVE(Group.EMOTICONS),
    EMOTICON_LOL(Group.EMOTICONS),
    EMOTICON_ANIME(Group.EMOTICONS),
    EMOTICON_HAPPY(Group.EMOTICONS),
    EMOTICON_DOG(Group.EMOTICONS),

    OTHER_BOMB(Group.OTHERS),
    OTHER_KICK(Group.OTHERS),
    OTHER_BURGER(Group.OTHERS),
    OTHER_NOTE(Group.OTHERS),
    OTHER_MAGNIFIER(Group.OTHERS),
    OTHER_PALM(Group.OTHERS),
    OTHER_DOLLAR(Group.OTHERS),
    OTHER_CUP(Group.OTHERS),
    OTHER_ENVELOPE(Group.OTHERS),
    OTHER_FIRE(Group.OTHERS);
    
    /**
     * Set once by the constructor, and every constant passes a non-null group, so getGroup never
     * returns null.
     */
    private Group group;
    
    Marker(Group group) {
        this.group = group;
    }

    /**
     * Jackson calls this to deserialize a marker. It scans values() in declaration order and
     * returns the first constant whose name equals the input ignoring case, so "flag_red" gives
     * FLAG_RED. Unknown text, or null, yields null rather than an exception.
     */
    @JsonCreator
    public static Marker forName(String name) {
        return Arrays.stream(values())
                .filter(o -> o.name().equalsIgnoreCase(name))
                .findFirst()
                .orElse(null);
    }
    
    /**
     * Categories for the markers above, and each constant names exactly one of them.
     */
    public enum Group {
        PRIORITY,
        PROGRESS,
        FLAGS_AND_STARS,
        SYMBOLS,
        EMOTICONS,
        OTHERS;
    }

    public Group getGroup() {
        return group;
    }
}
