/*
 * Maps layout structure identifiers between the xmindStructure and easyMindStructure forms. Each
 * constant carries three strings: its own xmindStructure, a defaultXmindStructure used when
 * converting back, and its easyMindStructure. A round trip therefore normalises variants. For
 * example, org.xmind.ui.tree.right becomes logchart-right, and that then becomes
 * org.xmind.ui.logic.right.
 */
package cz.norratix.namymap.common.expimp.xmind.guts;

public enum StructureType {

    map("org.xmind.ui.map", "org.xmind.ui.map", "map"),
    map_unbalanced("org.xmind.ui.map.unbalanced", "org.xmind.ui.map", "map"),
    mapClockwise("org.xmind.ui.map.clockwise", "org.xmind.ui.map", "map"),
    mapAntiClockwise("org.xmind.ui.map.anticlockwise", "org.xmind.ui.map", "map"),
    orgDown("org.xmind.ui.org-chart.down", "org.xmind.ui.org-chart.down", "org-down"),
    orgUp("org.xmind.ui.org-chart.up", "org.xmind.ui.org-chart.up", "org-up"),
    treeRight("org.xmind.ui.tree.right", "org.xmind.ui.logic.right", "logchart-right"),
    treeLeft("org.xmind.ui.tree.left", "org.xmind.ui.logic.left", "logchart-left"),
    chartRight("org.xmind.ui.logic.right", "org.xmind.ui.logic.right", "logchart-right"),
    chartLeft("org.xmind.ui.logic.left", "org.xmind.ui.logic.left", "logchart-left"),
    fishboneRight("org.xmind.ui.fishbone.rightHeaded", "org.xmind.ui.logic.right", "logchart-right"),
    fishboneLeft("org.xmind.ui.fishbone.leftHeaded", "org.xmind.ui.logic.left", "logchart-left"),
    /**
     * The spreadsheet layout has no easyMindStructure of its own and falls back to map.
     */
    matrix("org.xmind.ui.spreadsheet", "org.xmind.ui.map", "map");

    private String xmindStructure;

    private String defaultXmindStructure; // map has 4 xmindStructures, this is default value

    private String easyMindStructure;

    private StructureType(String xmindStructure, String defaultXmindStructure, String easyMindStructure) {
        this.xmindStructure = xmindStructure;
        this.defaultXmindStructure = defaultXmindStructure;
        this.easyMindStructure = easyMindStructure;
    }

    public String getDefaultXmindStructure() {
        return defaultXmindStructure;
    }

    public String getXmindStructure() {
        return xmindStructure;
    }

    public String getEasyMindStructure() {
        return easyMindStructure;
    }

    /**
     * Returns the defaultXmindStructure of the first constant whose easyMindStructure matches, or
     * null when none matches.
     */
    public static String getXMindStructure(String easyStructure) {
        for (StructureType structure : StructureType.values()) {
            if (structure.getEasyMindStructure().equals(easyStructure)) {
                return structure.getDefaultXmindStructure();
            }
        }
        return null;
    }

    public static String getEasyMindStructure(String xmindStructure) {
        for (StructureType structure : StructureType.values()) {
            // The argument is the receiver of equals, so a null xmindStructure throws here rather
            // than returning null; an unknown value returns null.
            if (xmindStructure.equals(structure.getXmindStructure())) {
                return structure.getEasyMindStructure();
            }
        }
        return null;
    }

}
