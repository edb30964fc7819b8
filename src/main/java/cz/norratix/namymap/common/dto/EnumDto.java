package cz.norratix.namymap.common.dto;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One entry of an application enumeration, as the client reads it: its name, a label and further properties.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EnumDto {

    private String name;
    private String label;
    private Map<String, Object> properties;
}
