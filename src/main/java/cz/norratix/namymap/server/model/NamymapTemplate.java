package cz.norratix.namymap.server.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A mind map template. Stored in Bandana by the older template store, which rebuilds foreign
 * values from the properties {@code key}, {@code name} and {@code map}, so these names must stay.
 */
@Data
public class NamymapTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;

    private String name;

    /**
     * The mind map as JSON text.
     */
    private String map;

    /**
     * Name of the user who created the template; null for templates from the older store.
     */
    private String owner;

    private Boolean shared;
}
