/*
 * Holds an EasyMind relation line for Jackson: the ids of both end topics, a title, two control
 * points and a color. Unknown keys are skipped on read.
 */
package cz.norratix.namymap.common.expimp.xmind.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.Data;

/**
 * A relation line between two EasyMind topics.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class EasyRelation implements Serializable {

    private String id;
    private String end1Id;
    private String end2Id;
    private String title;
    private Coordinates controlFrom;
    private Coordinates controlTo;
    private String color;
}
