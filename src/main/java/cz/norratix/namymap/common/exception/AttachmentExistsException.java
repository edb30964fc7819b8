/*
 * Unchecked error with a fixed message for an already-used mind map name.
 */
package cz.norratix.namymap.common.exception;

public class AttachmentExistsException extends EasyMindException {

    public AttachmentExistsException() {
        super("A mind map with this name already exists");
    }
}
