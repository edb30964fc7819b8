/*
 * Holds a floating topic's x and y position and its layout. Lombok generates the accessors, and
 * Jackson omits null fields when writing.
 */
package cz.norratix.namymap.common.expimp.xmind.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;
import lombok.NoArgsConstructor;

@JsonInclude(JsonInclude.Include.NON_NULL)
@NoArgsConstructor
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class FloatingProperties {

    private Double x;
    private Double y;
    private String layout;

}
