/*
 * Mutable holder of a single validity flag that starts as false.
 */
package cz.norratix.namymap.server.service.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class LicenseDto {

    private boolean valid = false;
}
