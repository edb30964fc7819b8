// Stand-in for Confluence's web resource assembler: collects required resources and writes their tags.
package com.atlassian.webresource.api.assembler;

public interface WebResourceAssembler {

    RequiredResources resources();

    AssembledResources assembled();
}
