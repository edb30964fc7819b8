// Stand-in for Confluence's assembled resources: hands out what was required so far.
package com.atlassian.webresource.api.assembler;

public interface AssembledResources {

    /** The resources required since the last drain; they are not handed out again. */
    WebResourceSet drainIncludedResources();
}
