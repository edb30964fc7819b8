/*
 * Maps topic shape identifiers between the xmindShape and easyMindShape forms in both directions,
 * using the constant table. Several xmindShape values share one easyMindShape value, so the two
 * lookups are not inverses of each other.
 */
package cz.norratix.namymap.common.expimp.xmind.guts;

public enum ShapeType {
    RECT("org.xmind.topicShape.rect", "rect"),
    RRECT("org.xmind.topicShape.roundedRect", "rrect"),
    UNDERLINE("org.xmind.topicShape.underline", "underline"),
    ELLIPSE("org.xmind.topicShape.ellipse", "ellipse"),
    DIAMOND("org.xmind.topicShape.diamond", "diamond"),
    CALLOUT_ELLIPSE("org.xmind.topicShape.callout.ellipse", "ellipse"),
    CALLOUT_ROUNDEDRECT("org.xmind.topicShape.callout.roundedRect", "rrect"),
    FISHHEAD_LEFT("org.xmind.topicShape.fishhead.left", "rect"),
    FISHHEAD_RIGHT("org.xmind.topicShape.fishhead.right", "rect"),
    ELLIPSE_RECT("org.xmind.topicShape.ellipserect", "capsule")
    ;

    private String xmindShape;
    private String easyMindShape;

    private ShapeType(String xmindShape, String easyMindShape) {
        this.xmindShape = xmindShape;
        this.easyMindShape = easyMindShape;
    }

    public String getXmindShape() {
        return xmindShape;
    }

    public String getEasyMindShape() {
        return easyMindShape;
    }

    /**
     * An unknown value falls back to the text after its last dot, e.g. org.xmind.topicShape.star
     * gives star; a value with no dot is returned whole, because lastIndexOf gives -1.
     */
    public static String getEasyMindShapeByXmind(String xmindShapeValue) {
        for (ShapeType shape : ShapeType.values()) {
            if (shape.getXmindShape().equals(xmindShapeValue)) {
                return shape.getEasyMindShape();
            }
        }

        // default behavior
        int typeIndex = xmindShapeValue.lastIndexOf('.');
        return xmindShapeValue.substring(typeIndex + 1);
    }

    public static String getXmindShapeByEasyMind(String easyMindShape) {
        // The first match in declaration order wins, so rrect returns the plain rounded rectangle,
        // never the callout variant declared later.
        for (ShapeType shape : ShapeType.values()) {
            if (shape.getEasyMindShape().equals(easyMindShape)) {
                return shape.getXmindShape();
            }
        }

        // Any easyMindShape value with no matching constant maps to the rectangle shape.
        return ShapeType.RECT.getXmindShape();
    }
}
