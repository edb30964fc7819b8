/*
 * Carries a space's key and name; fromSpaceDTO copies both from a Confluence API Space.
 */
package cz.norratix.namymap.server.service.dto;

import com.atlassian.confluence.api.model.content.Space;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Key and name of a space.
 */
@Data
@AllArgsConstructor
public class ConfluenceSpaceDto {

    private String key;

    private String name;

    /**
     * A null space throws NullPointerException here.
     */
    public static ConfluenceSpaceDto fromSpaceDTO(Space space) {
        return new ConfluenceSpaceDto(space.getKey(), space.getName());
    }
}
