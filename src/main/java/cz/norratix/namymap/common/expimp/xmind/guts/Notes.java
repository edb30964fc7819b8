/*
 * Holds a plain-text notes value; Lombok generates its accessors, equals and toString.
 */
package cz.norratix.namymap.common.expimp.xmind.guts;

import lombok.Data;

@Data
public class Notes {

    private String plain;

}
