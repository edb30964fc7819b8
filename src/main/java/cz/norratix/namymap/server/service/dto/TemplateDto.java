package cz.norratix.namymap.server.service.dto;

import lombok.Builder;
import lombok.Data;

/**
 * The key of a saved template; null when a new template was rejected.
 */
@Data
@Builder
public class TemplateDto {

    private String key;
}
