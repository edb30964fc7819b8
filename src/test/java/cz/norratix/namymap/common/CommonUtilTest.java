package cz.norratix.namymap.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.norratix.namymap.common.helper.ContentMacro;

import org.junit.jupiter.api.Test;

/**
 * Finding, removing and changing the map macro in page content (storage format).
 */
class CommonUtilTest {

    private static final String LEGACY = "<ac:macro ac:name=\"EasyMind\"><ac:parameter ac:name=\"name\">Old</ac:parameter></ac:macro>";
    private static final String PLAN = structuredMacro("Plan");
    private static final String CONTENT = "<p>Intro</p>" + LEGACY + PLAN + structuredMacro("R&amp;D") + "<p>End</p>";

    @Test
    void macroIsFoundByMapName() {
        ContentMacro plan = CommonUtil.getContentMacro(CONTENT, "Plan").orElseThrow();
        assertEquals(PLAN, plan.getMacro());
        assertEquals(PLAN, CONTENT.substring(plan.getStart(), plan.getEnd()));

        assertEquals(LEGACY, CommonUtil.getContentMacro(CONTENT, "Old").orElseThrow().getMacro());
        // The name is looked up HTML-escaped, as the page stores it.
        assertEquals(structuredMacro("R&amp;D"), CommonUtil.getContentMacro(CONTENT, "R&D").orElseThrow().getMacro());
        // A longer name that starts with the looked-up one, earlier on the page, is not taken.
        assertEquals(PLAN, CommonUtil.getContentMacro(structuredMacro("Planning") + PLAN, "Plan").orElseThrow().getMacro());
    }

    @Test
    void removingMacroKeepsRestOfPage() {
        assertEquals("<p>Intro</p>" + LEGACY + structuredMacro("R&amp;D") + "<p>End</p>",
                CommonUtil.removeMacroFromContent(CONTENT, "Plan"));
        assertEquals(CONTENT, CommonUtil.removeMacroFromContent(CONTENT, "Missing"));
    }

    @Test
    void renameReplacesOnlyNameParameter() {
        assertEquals(structuredMacro("Budget"), CommonUtil.replaceMacroParameter(PLAN, "name", "Budget"));
    }

    private static String structuredMacro(String name) {
        return "<ac:structured-macro ac:name=\"EasyMind\" ac:schema-version=\"1\"><ac:parameter ac:name=\"name\">" + name
                + "</ac:parameter><ac:parameter ac:name=\"width\">M</ac:parameter></ac:structured-macro>";
    }
}
