package cz.norratix.namymap.common.expimp.freemind.model.impl;

import cz.norratix.namymap.common.expimp.freemind.model.MindArrowlink;
import cz.norratix.namymap.common.expimp.freemind.model.MindNode;

import lombok.Getter;
import lombok.Setter;

/**
 * The implementation of a FreeMind arrow link from its parent node to another node.
 */
@Getter
@Setter
public class FreeMindArrowlink implements MindArrowlink {

    private String id;
    private String color;
    private String style;
    private String destination;
    private String referencetext;
    private String startinclination;
    private String endinclination;
    private String startarrow;
    private String endarrow;
    private Integer width;

    private MindNode parentNode; // circular reference
}
