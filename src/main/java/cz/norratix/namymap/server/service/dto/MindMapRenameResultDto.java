/*
 * Mutable rename result holding page ID, mind map name and legacy model page and file, created
 * through the builder since both constructors are restricted, and marked for Jackson
 * auto-detection.
 */
package cz.norratix.namymap.server.service.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@Builder
@JsonAutoDetect
public class MindMapRenameResultDto {
    private Long pageId;
    private String mindmapName;
    private Long legacyModelPageId;
    private String legacyModelFileName;
}
