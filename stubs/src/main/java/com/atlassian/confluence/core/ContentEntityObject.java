// Stand-in for Confluence's content entity: id, title, storage-format body and space of a page, blog post, comment, draft or attachment.
package com.atlassian.confluence.core;

import com.atlassian.confluence.pages.Attachment;
import com.atlassian.confluence.pages.AttachmentManager;
import com.atlassian.spring.container.ContainerManager;

public abstract class ContentEntityObject implements Cloneable {

    private long id;
    private String title;
    private String bodyAsString = "";
    private String spaceKey;

    public long getId() {
        return id;
    }

    /** Host-facing. */
    public void setId(long id) {
        this.id = id;
    }

    public String getIdAsString() {
        return String.valueOf(id);
    }

    /** True once the entity has been stored (it has an id). */
    public boolean isPersistent() {
        return id != 0;
    }

    public String getTitle() {
        return title;
    }

    /** Host-facing. */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getBodyAsString() {
        return bodyAsString;
    }

    public void setBodyAsString(String bodyAsString) {
        this.bodyAsString = bodyAsString;
    }

    /** Host-facing: the key of the space the content lives in. */
    public String getSpaceKey() {
        return spaceKey;
    }

    /** Host-facing. */
    public void setSpaceKey(String spaceKey) {
        this.spaceKey = spaceKey;
    }

    /** Path of the content's view, relative to the context path. */
    public String getUrlPath() {
        return "/pages/viewpage.action?pageId=" + id;
    }

    /** Attaches the attachment to this content; the attachment manager keeps the attachment itself. */
    public void addAttachment(Attachment attachment) {
        attachment.setContainer(this);
    }

    /**
     * Detaches the attachment. The attachment manager keeps the list of attachments, and
     * {@link AttachmentManager#removeAttachmentFromServer} has already dropped it there.
     */
    public void removeAttachment(Attachment attachment) {
        if (attachment.getContainer() == this) {
            attachment.setContainer(null);
        }
    }

    /** The latest version of this content's attachment with that file name, or null. */
    public Attachment getAttachmentNamed(String fileName) {
        AttachmentManager attachmentManager =
                (AttachmentManager) ContainerManager.getComponent("attachmentManager", AttachmentManager.class);
        return attachmentManager.getAttachment(this, fileName);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
