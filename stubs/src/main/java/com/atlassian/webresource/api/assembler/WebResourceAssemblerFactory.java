// Stand-in for Confluence's web resource assembler factory: starts building an assembler.
package com.atlassian.webresource.api.assembler;

public interface WebResourceAssemblerFactory {
    WebResourceAssemblerBuilder create();
}
