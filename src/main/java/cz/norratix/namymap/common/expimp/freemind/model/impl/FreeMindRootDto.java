package cz.norratix.namymap.common.expimp.freemind.model.impl;

import cz.norratix.namymap.common.expimp.freemind.model.MindNode;
import lombok.Data;

/**
 * The implementation of the FreeMind map root node.
 */
@Data
public class FreeMindRootDto {
    private String version;
    private MindNode rootNode;
}
