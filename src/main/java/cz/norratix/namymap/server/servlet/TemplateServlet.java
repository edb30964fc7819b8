/*
 * Dispatches template management actions named by the templateAction parameter: fetching one
 * template's map, listing all templates, renaming, removing, and checking whether a name is taken.
 * process rejects a blank action with 400, then processTemplateAction picks the branch. A
 * NamymapException raised there, including the one for an unknown action, is answered with 400 and
 * logged, and each branch writes its own JSON body.
 */
package cz.norratix.namymap.server.servlet;

import static javax.servlet.http.HttpServletResponse.SC_BAD_REQUEST;

import cz.norratix.namymap.common.exception.NamymapException;
import cz.norratix.namymap.server.model.NamymapTemplate;
import cz.norratix.namymap.server.service.MindMapTemplateService;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Performs mind map templates management
 */
public class TemplateServlet extends CommonWithDataServlet {
    private static final Logger log = LoggerFactory.getLogger(TemplateServlet.class);
    private static final String SC_BAD_REQUEST_PARAM_MISSING_MSG = "Missing template action parameter.";
    private static final String UNSUPPORTED_ACTION_MSG = "Unsupported action parameter.";
    /**
     * The action codes are lowercase because the incoming action is lowercased before matching.
     */
    private static final String GET_TEMPLATE_ACTION = "get_template";
    private static final String TEMPLATE_LIST_ACTION = "template_list";
    private static final String TEMPLATE_RENAME_ACTION = "template_rename";
    private static final String TEMPLATE_REMOVE_ACTION = "template_remove";
    private static final String TEMPLATE_EXISTS_ACTION = "template_exists";

    @Autowired
    private MindMapTemplateService mindMapTemplateService;

    @Override
    protected void process(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String templateAction = getParameter(req, "templateAction");
        String templateKey = getParameter(req, "templateKey");
        String templateName = getParameter(req, "templateName");

        // This blank check must stay ahead of the switch, since StringUtils.lowerCase returns null
        // for null input and switching on a null string throws NullPointerException.
        if (StringUtils.isBlank(templateAction)) {
            resp.sendError(SC_BAD_REQUEST, SC_BAD_REQUEST_PARAM_MISSING_MSG);
            return;
        }

        try {
            processTemplateAction(templateAction, templateKey, templateName, resp);
        } catch (NamymapException e) {
            resp.sendError(SC_BAD_REQUEST, e.getMessage());
            log.error("Cannot process {} operation.", templateAction, e);
        }
    }

    private void processTemplateAction(String templateAction, String templateKey, String templateName, HttpServletResponse resp) throws IOException {
        // Matching ignores case, so TEMPLATE_LIST and template_list select the same branch.
        switch (StringUtils.lowerCase(templateAction)) {
            case GET_TEMPLATE_ACTION:
                // Validate.notBlank throws NullPointerException for a missing key and
                // IllegalArgumentException for a blank one; when no template matches, the check
                // below throws NullPointerException carrying the not-found message.
                Validate.notBlank(templateKey);
                NamymapTemplate template = mindMapTemplateService.getTemplate(templateKey);
                Validate.notNull(template, String.format("Template with key: %s has not been found", templateKey));
                writeAsJsonToSuccessfulResponse(resp, template.getMap());
                break;
            case TEMPLATE_LIST_ACTION:
                List<NamymapTemplate> templateList = mindMapTemplateService.getAllTemplates();
                writeAsJsonToSuccessfulResponse(resp, templateList);
                break;
            case TEMPLATE_RENAME_ACTION:
                // Rename and remove echo the given key back as the JSON body; the key and the name
                // are passed to the service without checks.
                mindMapTemplateService.renameTemplate(templateKey, templateName);
                writeAsJsonToSuccessfulResponse(resp, templateKey);
                break;
            case TEMPLATE_REMOVE_ACTION:
                mindMapTemplateService.deleteTemplate(templateKey);
                writeAsJsonToSuccessfulResponse(resp, templateKey);
                break;
            case TEMPLATE_EXISTS_ACTION:
                List<NamymapTemplate> templates = mindMapTemplateService.getAllTemplates();
                // Names are compared ignoring case, so an existing template named Roadmap makes
                // roadmap count as taken; StringUtils.equalsIgnoreCase also treats two nulls as
                // equal.
                boolean found = templates.stream().anyMatch(t -> StringUtils.equalsIgnoreCase(t.getName(), templateName));
                writeAsJsonToSuccessfulResponse(resp, found);
                break;
            default:
                throw new NamymapException(UNSUPPORTED_ACTION_MSG);
        }
    }

}
