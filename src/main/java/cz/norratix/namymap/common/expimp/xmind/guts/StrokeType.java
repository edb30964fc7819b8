/*
 * Translates branch connection identifiers from the xmindStroke form to the easyMindStroke form;
 * this enum only has a lookup method for that direction.
 */
package cz.norratix.namymap.common.expimp.xmind.guts;

public enum StrokeType {

    STRAIGHT("org.xmind.branchConnection.straight", "straight"),
    CURVE("org.xmind.branchConnection.curve", "curve"),
    ARROWED_CURVE("org.xmind.branchConnection.arrowedCurve", "curve"),
    ELBOW("org.xmind.branchConnection.elbow", "elbow"),
    ROUNDED_ELBOW("org.xmind.branchConnection.roundedElbow", "elbow"),
    NONE("org.xmind.branchConnection.none", "none")
    ;

    private String xmindStroke;
    private String easyMindStroke;

    private StrokeType(String xmindStroke, String easyMindStroke) {
        this.xmindStroke = xmindStroke;
        this.easyMindStroke = easyMindStroke;
    }

    public String getXmindStroke() {
        return xmindStroke;
    }

    public String getEasyMindStroke() {
        return easyMindStroke;
    }

    public static String getEasyMindStrokeByXmind(String xmindStrokeValue) {

        // These are the only two constants whose easyMindStroke differs from the text after the
        // last dot, so they are checked explicitly: arrowedCurve becomes curve and roundedElbow
        // becomes elbow.
        if (ARROWED_CURVE.getXmindStroke().equals(xmindStrokeValue)) {
            return ARROWED_CURVE.getEasyMindStroke();
        }
        else if (ROUNDED_ELBOW.getXmindStroke().equals(xmindStrokeValue)) {
            return ROUNDED_ELBOW.getEasyMindStroke();
        }

        // default behavior
        int typeIndex = xmindStrokeValue.lastIndexOf(".");
        return xmindStrokeValue.substring(typeIndex + 1);
    }
}
