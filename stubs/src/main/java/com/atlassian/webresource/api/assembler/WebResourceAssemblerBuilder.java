// Stand-in for Confluence's web resource assembler builder.
package com.atlassian.webresource.api.assembler;

public interface WebResourceAssemblerBuilder {

    WebResourceAssemblerBuilder includeSuperbatchResources(boolean include);

    WebResourceAssembler build();
}
