/*
 * Immutable pair of a page ID and file name; only the all-arguments constructor is public, and the
 * private no-argument one leaves both null.
 */
package cz.norratix.namymap.server.service.dto;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;
import lombok.experimental.NonFinal;

@Value
@NonFinal
@AllArgsConstructor
@NoArgsConstructor(access = AccessLevel.PRIVATE, force = true)
public class MacroInfoDto {
    private Long legacyModelPageId;
    private String legacyModelFileName;
}
