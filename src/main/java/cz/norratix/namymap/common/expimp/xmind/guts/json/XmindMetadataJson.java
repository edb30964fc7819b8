package cz.norratix.namymap.common.expimp.xmind.guts.json;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Metadata of a Xmind JSON archive: the creator of the file and the active sheet.
 *
 * @see Creator
 */
@Setter
@Getter
@EqualsAndHashCode
@ToString
public class XmindMetadataJson {
    private String activeSheetId;
    private Creator creator;
}
