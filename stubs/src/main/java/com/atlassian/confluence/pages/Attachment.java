// Stand-in for Confluence's attachment entity: one version of a file attached to content (the bytes stay in the attachment manager).
package com.atlassian.confluence.pages;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.labels.Label;
import com.atlassian.confluence.labels.Labelable;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.spring.container.ContainerManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds one attachment version's details in plain fields. The title is the file name, and the
 * space key comes from the container. The bytes are read through the attachment manager looked up
 * in the container, and an IOException is thrown when it has none for this version.
 */
public class Attachment extends ContentEntityObject implements Labelable {

    private String fileName;
    private String mediaType;
    private long fileSize;
    private String comment;
    private int version;
    private Date creationDate;
    private Date lastModificationDate;
    private ConfluenceUser creator;
    private ConfluenceUser lastModifier;
    private ContentEntityObject container;
    private List<Label> labels = new ArrayList<>();

    public Attachment(String fileName, String contentType, long fileSize, String comment) {
        this.fileName = fileName;
        this.mediaType = contentType;
        this.fileSize = fileSize;
        this.comment = comment;
    }

    public String getFileName() {
        return fileName;
    }

    /** Host-facing: the attachment manager renames attachments. */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getTitle() {
        return fileName;
    }

    public String getLowerTitle() {
        return fileName == null ? null : fileName.toLowerCase(Locale.ROOT);
    }

    public String getMediaType() {
        return mediaType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getComment() {
        return comment;
    }

    public int getVersion() {
        return version;
    }

    /** Host-facing: the attachment manager numbers the versions. */
    public void setVersion(int version) {
        this.version = version;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getLastModificationDate() {
        return lastModificationDate;
    }

    public void setLastModificationDate(Date lastModificationDate) {
        this.lastModificationDate = lastModificationDate;
    }

    public ConfluenceUser getCreator() {
        return creator;
    }

    public void setCreator(ConfluenceUser creator) {
        this.creator = creator;
    }

    public ConfluenceUser getLastModifier() {
        return lastModifier;
    }

    public void setLastModifier(ConfluenceUser lastModifier) {
        this.lastModifier = lastModifier;
    }

    /** The page, blog post or draft the file is attached to. */
    public ContentEntityObject getContainer() {
        return container;
    }

    public void setContainer(ContentEntityObject container) {
        this.container = container;
    }

    @Override
    public String getSpaceKey() {
        return container == null ? null : container.getSpaceKey();
    }

    @Override
    public List<Label> getLabels() {
        return labels;
    }

    /** Where the host serves this version's bytes. */
    public String getDownloadPath() {
        String encodedName = URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20");
        return "/download/attachments/" + (container == null ? 0 : container.getId()) + "/" + encodedName
                + "?version=" + version;
    }

    /** The bytes of this version, read from the attachment manager. */
    public InputStream getContentsAsStream() throws IOException {
        AttachmentManager attachmentManager =
                (AttachmentManager) ContainerManager.getComponent("attachmentManager", AttachmentManager.class);
        InputStream data = attachmentManager.getAttachmentData(this);
        if (data == null) {
            throw new IOException("No data for attachment " + fileName + " version " + version);
        }
        return data;
    }

    /** An independent copy: its dates and labels can change without touching this one. */
    @Override
    public Attachment clone() {
        Attachment copy = (Attachment) super.clone();
        copy.creationDate = creationDate == null ? null : new Date(creationDate.getTime());
        copy.lastModificationDate = lastModificationDate == null ? null : new Date(lastModificationDate.getTime());
        copy.labels = new ArrayList<>(labels);
        return copy;
    }

    @Override
    public String toString() {
        return "Attachment[" + fileName + " v" + version + "]";
    }
}
