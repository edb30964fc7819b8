package cz.norratix.namymap.common.dto;

import lombok.Data;

/**
 * A property the user set, stored as JSON in the plug-in settings.
 */
@Data
public class UserPropertyDto {

    private String key;
    private Object value;
    private String createdDate;
}
