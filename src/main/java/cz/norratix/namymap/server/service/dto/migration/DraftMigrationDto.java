/*
 * Lombok data holder for one draft; equals and hashCode cover every field.
 */
package cz.norratix.namymap.server.service.dto.migration;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DraftMigrationDto {

    private long pageId;

    private String mindmapName;

    /**
     * Mindmap as JSON text.
     */
    private String stringifiedMindmapJson;

    private Date date;

}
