// Stand-in for Confluence's required resources: the web resources a view asks for.
package com.atlassian.webresource.api.assembler;

public interface RequiredResources {
    RequiredResources requireWebResource(String moduleCompleteKey);
}
