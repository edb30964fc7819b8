package cz.norratix.namymap.common.helper;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A macro found in page content: its markup and its offsets (start inclusive, end exclusive).
 */
@Getter
@AllArgsConstructor
public class ContentMacro {

    private final String macro;
    private final int start;
    private final int end;
}
