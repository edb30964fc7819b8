package cz.norratix.namymap.server.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * A stored mind map: its date, its attachment version and its JSON text. Kept in Bandana by the
 * older auto-save store, so the class name and the field names must stay as they are.
 */
@Data
public class AttachmentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date date;

    private String fileVersion;

    private String json;
}
