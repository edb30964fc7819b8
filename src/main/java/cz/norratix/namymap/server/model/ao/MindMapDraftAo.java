/*
 * Active Objects entity in table MIND_MAP_DRAFT that adds a file version.
 */
package cz.norratix.namymap.server.model.ao;

import net.java.ao.schema.Table;

@Table("MIND_MAP_DRAFT")
public interface MindMapDraftAo extends MindMapAo {

    String getFileVersion();

    void setFileVersion(String fileVersion);
}
