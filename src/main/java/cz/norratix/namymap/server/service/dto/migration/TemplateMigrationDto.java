/*
 * Lombok data holder for one mindmap template with its owner and sharing flag.
 */
package cz.norratix.namymap.server.service.dto.migration;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TemplateMigrationDto {

    private String templateKey;

    private String templateName;

    private String stringifiedMindmapJson;

    private String owner;

    /**
     * Boxed, so it may be null.
     */
    private Boolean shared;

}
