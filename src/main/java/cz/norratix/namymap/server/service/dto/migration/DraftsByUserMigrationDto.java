/*
 * Groups drafts under one username; Lombok generates accessors and the all-args constructor.
 */
package cz.norratix.namymap.server.service.dto.migration;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DraftsByUserMigrationDto {

    private String username;

    /**
     * Drafts with equal fields collapse into one entry.
     */
    private Set<DraftMigrationDto> drafts;

}
