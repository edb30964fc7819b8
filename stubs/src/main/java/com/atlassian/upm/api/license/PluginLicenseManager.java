// Stand-in for Confluence's plug-in licence manager: the plug-in's licence, if any.
package com.atlassian.upm.api.license;

import com.atlassian.upm.api.license.entity.PluginLicense;

import java.util.Optional;

public interface PluginLicenseManager {
    Optional<PluginLicense> getLicense();
}
