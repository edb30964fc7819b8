/*
 * Immutable parameters for saving a mind map to a page: its name plus the map's JSON and image
 * held as strings, created through the builder outside this package.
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
public class SaveMindmapParamsDto {
    private Long pageId;
    private String mindmapName;
    private String stringifiedMindmapJson;
    private String stringifiedMindmapImage;

}
