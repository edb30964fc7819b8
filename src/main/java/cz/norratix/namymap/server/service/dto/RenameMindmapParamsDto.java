/*
 * Immutable parameters for renaming a mind map on a page, with its current and new names; code
 * outside this package creates it only through the builder.
 */
package cz.norratix.namymap.server.service.dto;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;
import lombok.Value;
import lombok.experimental.NonFinal;

@Value
@NonFinal
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@NoArgsConstructor(access = AccessLevel.PRIVATE, force = true)
@Builder
public class RenameMindmapParamsDto {
    private Long pageId;
    private String currMindmapName;
    private String newMindmapName;

}
