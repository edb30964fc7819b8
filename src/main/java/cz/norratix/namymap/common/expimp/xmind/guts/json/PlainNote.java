package cz.norratix.namymap.common.expimp.xmind.guts.json;

import lombok.Data;

/**
 * The plain-text form of a note.
 */
@Data
public class PlainNote {
    private String content;
}
