/*
 * Active Objects entity in table MIND_MAP_TEMPLATE that adds a name, an owner and a nullable
 * shared flag.
 */
package cz.norratix.namymap.server.model.ao;

import net.java.ao.schema.Table;

@Table("MIND_MAP_TEMPLATE")
public interface MindMapTemplateAo extends MindMapAo {

    String getName();

    void setName(String name);

    String getOwner();

    void setOwner(String owner);

    Boolean getShared();

    void setShared(Boolean shared);
}
