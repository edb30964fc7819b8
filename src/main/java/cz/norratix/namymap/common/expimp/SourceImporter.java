/*
 * Reads a mind map from a stream and returns it as a string, or throws IOException.
 */
package cz.norratix.namymap.common.expimp;

import java.io.IOException;
import java.io.InputStream;

public interface SourceImporter {
    String importMindMap(InputStream source)  throws IOException;
}
