package cz.norratix.namymap.server.macro;

import com.atlassian.confluence.plugin.descriptor.web.WebInterfaceContext;
import com.atlassian.confluence.plugin.descriptor.web.conditions.BaseConfluenceCondition;

import cz.norratix.namymap.server.service.LicenseService;

import java.util.Objects;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Displays the menu item for adding a Namymap macro to a page ("Other macros"
 * on Insert menu) if and only if the license is valid and the context has a page.
 */
public class NamymapInsertMenuCondition extends BaseConfluenceCondition {

  private static final Logger log = LoggerFactory.getLogger(NamymapInsertMenuCondition.class);
  
  private final LicenseService licenseService;
  
  @Autowired
  public NamymapInsertMenuCondition(@NonNull LicenseService licenseService) {
    this.licenseService = licenseService;
  }
    
  @Override
  public boolean shouldDisplay(WebInterfaceContext context) {
    
    boolean isLicenseValid = licenseService.getLicense().isValid();
    
    // A context with no page is treated as a global template. The item is then hidden even when
    // the license is valid.
    boolean isGlobalConfluenceTemplate = Objects.isNull(context.getPage());

    // Both conditions must hold; the license lookup runs even when there is no page.
    return isLicenseValid && !isGlobalConfluenceTemplate;
    
  }

}
