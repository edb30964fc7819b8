// Stand-in for Confluence's attachment save request: the attachment, its previous version (null for a new file) and the new bytes.
package com.atlassian.confluence.pages;

import java.io.InputStream;

public class SavableAttachment {

    private final Attachment attachment;
    private final Attachment previousVersion;
    private final InputStream data;

    public SavableAttachment(Attachment attachment, Attachment previousVersion, InputStream data) {
        this.attachment = attachment;
        this.previousVersion = previousVersion;
        this.data = data;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public Attachment getPreviousVersion() {
        return previousVersion;
    }

    public InputStream getData() {
        return data;
    }
}
