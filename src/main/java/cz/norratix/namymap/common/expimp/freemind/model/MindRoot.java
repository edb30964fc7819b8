package cz.norratix.namymap.common.expimp.freemind.model;

/**
 * Defines the Freemind format model root element (the map node)
 */
public interface MindRoot {
    /**
     * Get the root node of the map.
     *
     * @return The root node.
     */
    MindNode getRootNode();

    /**
     * Set the root node of the map.
     *
     * @param value The root node.
     */
    void setRootNode(MindNode value);

    /**
     * Get the version of the map.
     *
     * @return The version.
     */
    String getVersion();

    /**
     * Set the version of the map.
     *
     * @param value The version.
     */
    void setVersion(String value);
}
