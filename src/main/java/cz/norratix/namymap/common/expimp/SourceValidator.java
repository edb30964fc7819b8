/*
 * Reports whether a stream holds acceptable input, or throws IOException.
 */
package cz.norratix.namymap.common.expimp;

import java.io.IOException;
import java.io.InputStream;

public interface SourceValidator {
    boolean validate(InputStream source)  throws IOException;
}
