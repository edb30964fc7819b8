// Stand-in for Confluence's attachment manager: attachments of content, their versions and bytes.
package com.atlassian.confluence.pages;

import com.atlassian.confluence.core.ContentEntityObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface AttachmentManager {

    /** The bytes of that attachment version, or null when it is not stored. */
    InputStream getAttachmentData(Attachment attachment);

    List<Attachment> getLatestVersionsOfAttachments(ContentEntityObject content);

    /** The given version, or the latest for a version of 0 or less; null when there is none. */
    Attachment getAttachment(ContentEntityObject content, String fileName, int version);

    /** The latest version, or null. */
    Attachment getAttachment(ContentEntityObject content, String fileName);

    /** Stores each attachment as a new file or, when it exists, as its next version. */
    void saveAttachments(List<SavableAttachment> attachments) throws IOException;

    List<Attachment> getAllVersionsOfAttachments(ContentEntityObject content);

    /** Every version of the attachment's file, newest first. */
    List<Attachment> getAllVersions(Attachment attachment);

    /** Removes the file with all its versions. */
    void removeAttachmentFromServer(Attachment attachment);

    /** Renames the file (all versions) and moves it to the given content. */
    void moveAttachment(Attachment attachment, String newFileName, ContentEntityObject newContent);
}
