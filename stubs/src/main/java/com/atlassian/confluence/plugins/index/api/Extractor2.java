// Stand-in for Confluence's index extractor: adds fields and text of content to the search index.
package com.atlassian.confluence.plugins.index.api;

import java.util.Collection;

public interface Extractor2 {

    Collection<FieldDescriptor> extractFields(Object searchable);

    StringBuilder extractText(Object searchable);
}
