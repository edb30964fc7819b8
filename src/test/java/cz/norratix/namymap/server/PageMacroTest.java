/*
 * Renders pages through the host and checks the HTML the map macro writes: the image width, the
 * licence note, which links each user gets, the PDF export, the editor placeholder, the editor
 * action and the remove link. Plan is saved once, before any test, with a 600 px image. view
 * fetches a page and asserts 200, and link pulls the href or src of the element with a given CSS
 * class. The remove test has the highest @Order value and changes page 1001, so it runs after the
 * tests that read that page. widthNever... rewrites page 1002's body on its own.
 */
package cz.norratix.namymap.server;

import static cz.norratix.namymap.server.HostClient.get;
import static cz.norratix.namymap.server.HostClient.getBytes;
import static cz.norratix.namymap.server.MapFixtures.map;
import static cz.norratix.namymap.server.MapFixtures.png;
import static cz.norratix.namymap.server.MapFixtures.save;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The map macro on page 1001 (Plan, width M = 400 px), its editor placeholder, the editor and remove
 * actions, over HTTP. The remove test runs last, as it takes the macro out of the page.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PageMacroTest {

    /**
     * Callers append the page id, e.g. VIEW + 1001 gives "/pages/viewpage.action?pageId=1001".
     */
    private static final String VIEW = "/pages/viewpage.action?pageId=";
    private static final String NO_LICENCE = "License for EasyMind is not valid!";
    /** Wider than width M, so the view shows it at 400 px. */
    private static final byte[] WIDE_PNG = png(600);

    @BeforeAll
    static void savePlan() throws Exception {
        assertEquals(200, save("alice", 1001, "Plan", map("Plan"), WIDE_PNG).statusCode());
    }

    /**
     * A null user is passed on to get, which the anonymous check relies on. The 200 assertion
     * makes a failed render fail here rather than in a later string search.
     */
    private static String view(String user, long pageId) throws Exception {
        HttpResponse<String> page = get(user, VIEW + pageId);
        assertEquals(200, page.statusCode());
        return page.body();
    }

    private static String link(String html, String cssClass) {
        // Matches an exact class attribute, then other attributes inside the same tag, then href
        // or src after a space. For example, <a class="namymap-remove" title="x" href="/r"> yields
        // "/r". Only the first match is used, and the class must come before the link attribute.
        Matcher link = Pattern.compile("class=\"" + cssClass + "\"[^>]* (?:href|src)=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find(), cssClass + " in " + html);
        return link.group(1);
    }

    @Test
    void viewShowsTheSavedImageAndTheLicenceNote() throws Exception {
        String page = view("alice", 1001);
        // The 600 px image in a width M macro is shown at 400 px.
        assertTrue(page.contains("style=\"width: 400px\""), page);
        assertTrue(page.contains("namymap-no-license"), page);

        // The namymap-image link is the img src; its bytes must equal the saved PNG exactly.
        HttpResponse<byte[]> image = getBytes("alice", link(page, "namymap-image"));
        assertEquals(200, image.statusCode());
        assertEquals("image/png", image.headers().firstValue("Content-Type").orElse(""));
        assertArrayEquals(WIDE_PNG, image.body());
    }

    @Test
    void linksFollowThePermissions() throws Exception {
        String alice = view("alice", 1001);
        assertTrue(alice.contains("namymap-view") && alice.contains("namymap-edit") && alice.contains("namymap-remove"), alice);
        // bob may view but not edit, so he gets only the view link.
        String bob = view("bob", 1001);
        assertTrue(bob.contains("namymap-view"), bob);
        assertFalse(bob.contains("namymap-edit") || bob.contains("namymap-remove"), bob);
        // With no user, none of the three links appear.
        String anonymous = view(null, 1001);
        assertFalse(anonymous.contains("namymap-view") || anonymous.contains("namymap-edit")
                || anonymous.contains("namymap-remove"), anonymous);
    }

    @Test
    void widthNeverStretchesTheImageAndPercentPassesThrough() throws Exception {
        // Page 1002's body is replaced with two macros, with widths M and V, so this test sets its
        // own layout.
        HostClient.host().getSite().getContent(1002).setBodyAsString(macro("Small", "M") + macro("Fluid", "V"));
        assertEquals(200, save("alice", 1002, "Small", map("Small"), png(100)).statusCode());
        assertEquals(200, save("alice", 1002, "Fluid", map("Fluid"), png(100)).statusCode());
        String page = view("alice", 1002);
        // At 100 px the image is narrower than 400, so no style is written and the tag closes
        // right after alt.
        assertTrue(page.contains("alt=\"Small\"/>"), "narrower than 400 px: no width; " + page);
        // Width V comes out as 100%, whatever the image size.
        assertTrue(page.contains("alt=\"Fluid\" style=\"width: 100%\""), page);
    }

    private static String macro(String name, String width) {
        // Builds storage format XML; name and width go in without escaping, so callers pass plain
        // text.
        return "<ac:structured-macro ac:name=\"EasyMind\"><ac:parameter ac:name=\"name\">" + name + "</ac:parameter>"
                + "<ac:parameter ac:name=\"width\">" + width + "</ac:parameter></ac:structured-macro>";
    }

    @Test
    void exportShowsTheImageWithoutLinks() throws Exception {
        // outputType=pdf renders the page for export: the image URL stays, while the links block
        // and the licence note are left out.
        String export = get("alice", VIEW + "1001&outputType=pdf").body();
        assertTrue(export.contains("/download/attachments/1001/Plan.png"), export);
        assertFalse(export.contains("namymap-links") || export.contains("namymap-no-license"), export);
    }

    @Test
    void editorShowsThePlaceholderButNoInsertMenuItemWithoutLicence() throws Exception {
        String editor = get("alice", "/pages/editpage.action?pageId=1001").body();
        assertTrue(editor.contains("namymap-placeholder") && editor.contains("/download/attachments/1001/Plan.png"), editor);
        assertFalse(editor.contains("namymap-insert-menu-item"), editor);
    }

    @Test
    void editorActionAnswersTheLicenceError() throws Exception {
        // The editor action still answers 200 and puts the licence error in the body.
        HttpResponse<String> editor = get("alice", "/plugins/namymap/shownamymapeditor.action?pageId=1001&mindmapName=Plan");
        assertEquals(200, editor.statusCode());
        assertTrue(editor.body().contains("namymap-error") && editor.body().contains(NO_LICENCE), editor.body());
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void removeLinkTakesTheMacroOutOfThePageAndItsCommentAndReturns() throws Exception {
        // In the HTML the href carries &amp; between parameters; it is turned back into & so the
        // request sends the real query.
        String remove = link(view("alice", 1001), "namymap-remove").replace("&amp;", "&");
        HttpResponse<String> removed = get("alice", remove);
        // Removal answers with a redirect whose Location ends with the view URL of page 1001.
        assertEquals(302, removed.statusCode());
        assertTrue(removed.headers().firstValue("Location").orElse("").endsWith(VIEW + "1001"), removed.headers().toString());
        assertFalse(HostClient.host().getSite().getContent(1001).getBodyAsString().contains("EasyMind"));
        // Content 1101 is read from the host as well and must no longer mention the macro.
        assertFalse(HostClient.host().getSite().getContent(1101).getBodyAsString().contains("EasyMind"));
    }
}
