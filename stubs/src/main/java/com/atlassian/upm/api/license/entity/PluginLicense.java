// Stand-in for Confluence's plug-in licence: whether it is valid.
package com.atlassian.upm.api.license.entity;

public interface PluginLicense {
    boolean isValid();
}
