// Stand-in for Confluence's label manager: puts labels on content.
package com.atlassian.confluence.labels;

public interface LabelManager {

    /** Adds the label unless the content has it already; answers how many labels were added. */
    int addLabel(Labelable content, Label label);
}
