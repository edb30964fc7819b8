/*
 * Admin page action that lists the stored mind map templates and can delete one. Each execute call
 * first builds the editor and admin URLs from the configured base URL, then performs any requested
 * removal, and only then loads the template list. Because of that order, the page never shows a
 * template that was just removed. The getters expose these values to the view.
 */
package cz.norratix.namymap.server.action;

import com.atlassian.confluence.core.ConfluenceActionSupport;
import com.atlassian.xwork.HttpMethod;
import com.atlassian.xwork.PermittedMethods;

import cz.norratix.namymap.server.model.NamymapTemplate;
import cz.norratix.namymap.server.service.MindMapTemplateService;

import java.util.List;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.interceptor.parameter.StrutsParameter;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Action class for namymap admin UI showing namymap custom templates and removing them
 */
public class ShowNamymapAdminAction extends ConfluenceActionSupport {

  private final transient MindMapTemplateService mindMapTemplateService;

  /**
   * The annotation lets Struts bind this from request parameters, but execute overwrites it on
   * every call.
   */
  @StrutsParameter
  private List<NamymapTemplate> templates;
  private String editorURL;
  private String adminURL;

  @Autowired
  public ShowNamymapAdminAction(@NonNull MindMapTemplateService mindMapTemplateService) {
    this.mindMapTemplateService = mindMapTemplateService;
  }

  @Override
  @PermittedMethods({HttpMethod.GET, HttpMethod.POST})
  public String execute() {
    // Both URLs are absolute, made by appending fixed paths to the base URL.
    final String baseURL = this.getGlobalSettings().getBaseUrl();
    this.editorURL = baseURL + "/plugins/namymap/shownamymapeditor.action";
    this.adminURL = baseURL + "/admin/plugin-repository/namymappluginadmin.action";

    String templateAction = this.getCurrentRequest().getParameter("templateAction");
    final String removeKey = this.getCurrentRequest().getParameter("removeKey");
    // A template is removed only by the page's POST form, which carries the form token.
    if ("remove".equals(templateAction) && StringUtils.isNotBlank(removeKey) && "POST".equals(this.getCurrentRequest().getMethod())) {
      mindMapTemplateService.deleteTemplate(removeKey);
    }
    // The list is reloaded on every call, so the view reflects the state after any delete.
    this.templates = mindMapTemplateService.getAllTemplates();
    return SUCCESS;
  }

  public List<NamymapTemplate> getTemplates() {
    return templates;
  }

  public String getEditorURL() {
    return editorURL;
  }

  public String getAdminURL() {
    return adminURL;
  }

}
