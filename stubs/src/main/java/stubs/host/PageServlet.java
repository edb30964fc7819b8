// Stand-in for Confluence's page view and editor: renders a page's body and comments with the plug-in's macros.
package stubs.host;

import com.atlassian.confluence.content.render.xhtml.ConversionContext;
import com.atlassian.confluence.content.render.xhtml.ConversionContextOutputType;
import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.macro.CustomHtmlEditorPlaceholder;
import com.atlassian.confluence.macro.Macro;
import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.pages.Comment;
import com.atlassian.confluence.plugin.descriptor.web.conditions.BaseConfluenceCondition;
import com.atlassian.confluence.renderer.PageContext;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * {@code GET /pages/viewpage.action?pageId=N[&outputType=pdf|word]} renders each macro with {@code execute};
 * {@code GET /pages/editpage.action?pageId=N} renders the editor placeholders and the web-items whose condition holds.
 */
@AllArgsConstructor
public class PageServlet extends HttpServlet {

    private static final Pattern MACRO = Pattern.compile(
            "<ac:(structured-macro|macro) ac:name=\"([^\"]+)\"[^>]*>(.*?)</ac:\\1>", Pattern.DOTALL);
    private static final Pattern PARAMETER = Pattern.compile(
            "<ac:parameter ac:name=\"([^\"]+)\">(.*?)</ac:parameter>", Pattern.DOTALL);

    private final transient Site site;
    /** Macro by lower-case name. */
    private final transient Map<String, Macro> macros;
    private final transient List<WebItem> webItems;

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        boolean edit = "/editpage.action".equals(req.getPathInfo());
        ContentEntityObject content = req.getParameter("pageId") == null ? null
                : site.getContent(Long.parseLong(req.getParameter("pageId")));
        if (!(content instanceof AbstractPage)) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No such page.");
            return;
        }
        AbstractPage page = (AbstractPage) content;
        String outputType = req.getParameter("outputType") == null ? ConversionContextOutputType.DISPLAY.value()
                : ConversionContextOutputType.valueOf(req.getParameter("outputType").toUpperCase()).value();
        StringBuilder html = new StringBuilder("<html><body><h1>").append(page.getTitle()).append("</h1>\n");
        html.append("<div class=\"wiki-content\">").append(render(page, outputType, edit)).append("</div>\n");
        for (Comment comment : page.getComments()) {
            html.append("<div class=\"comment\" id=\"comment-").append(comment.getId()).append("\">")
                    .append(render(comment, outputType, edit)).append("</div>\n");
        }
        if (edit) {
            // Conditions here see a context that holds only the page, which is less than the
            // context Confluence passes to web-item conditions.
            Map<String, Object> context = Collections.singletonMap("page", page);
            for (WebItem item : webItems) {
                if (item.condition == null || item.condition.shouldDisplay(context)) {
                    html.append("<a class=\"web-item\" id=\"").append(item.id).append("\" href=\"").append(item.link)
                            .append("\">").append(item.label).append("</a>\n");
                }
            }
        }
        resp.setContentType("text/html;charset=UTF-8");
        resp.getWriter().write(html.append("</body></html>").toString());
    }

    private String render(ContentEntityObject content, String outputType, boolean edit) {
        ConversionContext context = new ConversionContext() {
            @Override
            public String getOutputType() {
                return outputType;
            }

            @Override
            public PageContext getPageContext() {
                return new PageContext(content);
            }
        };
        Matcher matcher = MACRO.matcher(content.getBodyAsString());
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            // A macro with no registered name stays as raw storage markup here, unlike Confluence,
            // which renders an unknown-macro error in its place.
            Macro macro = macros.get(matcher.group(2).toLowerCase());
            String output = matcher.group();
            if (macro != null) {
                Map<String, String> parameters = new HashMap<>();
                Matcher parameter = PARAMETER.matcher(matcher.group(3));
                while (parameter.find()) {
                    parameters.put(parameter.group(1), StringEscapeUtils.unescapeHtml4(parameter.group(2)));
                }
                try {
                    // The body argument is always null in this stub. In edit mode a macro that is
                    // not a CustomHtmlEditorPlaceholder fails the cast, and the catch below turns
                    // that into an error div.
                    output = edit ? ((CustomHtmlEditorPlaceholder) macro).getCustomPlaceholder(parameters, null, context)
                            : macro.execute(parameters, null, context);
                } catch (Exception e) {
                    output = "<div class=\"error\">" + StringEscapeUtils.escapeHtml4(String.valueOf(e.getMessage())) + "</div>";
                }
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(output));
        }
        return matcher.appendTail(result).toString();
    }

    /**
     * A web-item of the descriptor: its label, link and condition.
     */
    @AllArgsConstructor
    public static class WebItem {
        private final String id;
        private final String label;
        private final String link;
        private final BaseConfluenceCondition condition;
    }
}
