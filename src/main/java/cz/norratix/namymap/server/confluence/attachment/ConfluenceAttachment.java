package cz.norratix.namymap.server.confluence.attachment;

import com.atlassian.confluence.pages.Attachment;

import java.io.InputStream;

public class ConfluenceAttachment {

    private Attachment attachment;
    private InputStream content;

    /**
     * Pairs an attachment with its content.
     *
     * @param attachment the attachment
     * @param content the attachment content
     */
    public ConfluenceAttachment(Attachment attachment, InputStream content) {
        this.attachment = attachment;
        this.content = content;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public InputStream getContent() {
        return content;
    }

}
