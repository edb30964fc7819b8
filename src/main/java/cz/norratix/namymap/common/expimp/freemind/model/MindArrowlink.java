package cz.norratix.namymap.common.expimp.freemind.model;

/**
 * Interface defining a mind link. A Freemind format element.
 * The node may have set several arrow links to other nodes.
 */
public interface MindArrowlink {
    /**
     * Get the id. It is unique within the used map.
     *
     * @return The id.
     */
    String getId();

    /**
     * Set the id. It is unique within the used map.
     *
     * @param id The id.
     */
    void setId(String id);

    /**
     * Get the color.
     *
     * @return The color.
     */
    String getColor();

    /**
     * Set the color.
     *
     * @param color The color.
     */
    void setColor(String color);

    /**
     * Get the arrow link drawn style (e.g. linear, bezier, etc.).
     *
     * @return The arrow drawn style.
     */
    String getStyle();

    /**
     * Set the arrow link drawn style (e.g. linear, bezier, etc.).
     *
     * @param style The arrow drawn style.
     */
    void setStyle(String style);

    /**
     * Get the destination node ID to which the arrow points.
     *
     * @return The node ID.
     */
    String getDestination();

    /**
     * Set the destination node ID to which the arrow points.
     *
     * @param destination The node ID.
     */
    void setDestination(String destination);

    /**
     * Get the text to be displayed on the link.
     *
     * @return The text to be displayed.
     */
    String getReferencetext();

    /**
     * Set the text to be displayed on the link.
     *
     * @param referencetext The text to be displayed.
     */
    void setReferencetext(String referencetext);

    /**
     * Get the start inclination of the edge (e.g. -?45;?;
     *
     * @return The start inclination.
     */
    String getStartinclination();

    /**
     * Set the start inclination of the edge (e.g. -?45;?;
     *
     * @param startinclination The start inclination.
     */
    void setStartinclination(String startinclination);

    /**
     * Get the end inclination of the edge (e.g. -?225;?;
     *
     * @return The end inclination.
     */
    String getEndinclination();

    /**
     * Set the end inclination of the edge (e.g. -?225;?;
     *
     * @param endinclination The end inclination.
     */
    void setEndinclination(String endinclination);

    /**
     * Get the start arrow style (e.g. none, default, etc.).
     *
     * @return The start arrow style.
     */
    String getStartarrow();

    /**
     * Set the start arrow style (e.g. none, default, etc.).
     *
     * @param startarrow The start arrow style.
     */
    void setStartarrow(String startarrow);

    /**
     * Get the end arrow style (e.g. none, default, etc.).
     *
     * @return The end arrow style.
     */
    String getEndarrow();

    /**
     * Set the end arrow style (e.g. none, default, etc.).
     *
     * @param endarrow The end arrow style.
     */
    void setEndarrow(String endarrow);

    /**
     * Get the arrow line width.
     *
     * @return The arrow line width.
     */
    Integer getWidth();

    /**
     * Set the arrow line width.
     *
     * @param width The arrow line width.
     */
    void setWidth(Integer width);

    /**
     * Get the {@link MindNode} that contains the arrow.
     *
     * @return The {@link MindNode} object that contains the arrow.
     */
    MindNode getParentNode();

    /**
     * Set the {@link MindNode} that contains the arrow.
     *
     * @param parentNode The {@link MindNode} that contains the arrow.
     */
    void setParentNode(MindNode parentNode);
}
