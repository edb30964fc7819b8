/*
 * Active Objects base entity for a stored mindmap, with a key, a date and JSON content; the draft
 * and template entities extend it.
 */
package cz.norratix.namymap.server.model.ao;

import java.util.Date;

import net.java.ao.Entity;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Unique;

public interface MindMapAo extends Entity {

    @Unique
    String getKey();

    void setKey(String key);

    Date getDate();

    void setDate(Date date);

    @StringLength(StringLength.UNLIMITED)
    String getJson();

    void setJson(String json);
}
