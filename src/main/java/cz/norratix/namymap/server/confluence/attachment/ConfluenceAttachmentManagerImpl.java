/*
 * A Spring component that adapts Confluence's AttachmentManager and ContentEntityManager to the
 * plugin's attachment interface. Writes take two steps: createNewAttachment builds an unsaved
 * Attachment stamped with the current user and time, and saveAttachments turns each
 * attachment-and-stream pair into a SavableAttachment, buffering the stream in memory, and saves
 * them as one batch. Reads look up attachments by name and version, by media type, as a sorted set
 * of mind-map names, or as version history. Removal also drops a ".png" companion file, and
 * download URLs of the form "/download/attachments/<id>/<name>" are parsed back into attachments.
 * The only state is the two injected managers.
 */
package cz.norratix.namymap.server.confluence.attachment;

import com.atlassian.confluence.core.ContentEntityManager;
import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.pages.Attachment;
import com.atlassian.confluence.pages.AttachmentManager;
import com.atlassian.confluence.pages.SavableAttachment;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.google.common.collect.Lists;

import cz.norratix.namymap.common.Constants;
import cz.norratix.namymap.common.exception.NamymapException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 *
 * The Class ConfluenceAttachmentManagerImpl.
 */
@Component
public class ConfluenceAttachmentManagerImpl
    implements ConfluenceAttachmentManager {

    private static final Logger log = LoggerFactory.getLogger(ConfluenceAttachmentManagerImpl.class);

    /**
     * The path segment that is followed by the content id in a download URL; both URL parsers find
     * their start position from it.
     */
    private static final String ATTACHMENT_URL_PATH = "/download/attachments/";

    private final AttachmentManager attachManager;
    private final ContentEntityManager contentEntityManager;

    /**
     * Instantiates a new confluence attachment manager.
     *
     * @param attachManager
     *            the attach manager
     * @param contentEntityManager
     *            the content entity manager
     */
    @Autowired
    public ConfluenceAttachmentManagerImpl(@ComponentImport @NonNull AttachmentManager attachManager,
            @ComponentImport @Qualifier("contentEntityManager") @NonNull ContentEntityManager contentEntityManager) {
        this.attachManager = attachManager;
        this.contentEntityManager = contentEntityManager;
    }

    @Override
    public Attachment createNewAttachment(ContentEntityObject contentObject,
            String fileName, String fileComment, String mimeType) {

        // AuthenticatedUserThreadLocal returns null when no user is logged in on this thread, in
        // which case the creator and modifier are left null.
        ConfluenceUser confluenceUser = AuthenticatedUserThreadLocal.get();
        // The size starts at 0 as a placeholder; createSavableAttachment sets the real size from
        // the buffered content. The object is not persisted until it goes through saveAttachments.
        Attachment newAttachment = new Attachment(fileName, mimeType, 0L, fileComment);
        newAttachment.setCreator(confluenceUser);
        newAttachment.setCreationDate(new Date());
        newAttachment.setLastModifier(confluenceUser);
        // The creation Date object is reused here, so the creation and modification times are
        // equal.
        newAttachment.setLastModificationDate(newAttachment.getCreationDate());
        // This links the attachment to its container; createSavableAttachment later also adds it
        // to that container's attachment list.
        newAttachment.setContainer(contentObject);

        return newAttachment;
    }

    @Override
    public List<Attachment> getLatestVersionsOfAttachments(ContentEntityObject content) {
        // Callers always get a non-null, mutable list: a null content or an empty result from
        // Confluence both give a new empty LinkedList.
        if (content == null) {
            return Lists.newLinkedList();
        }
        List<Attachment> confluenceAttachments = this.attachManager.getLatestVersionsOfAttachments(content);
        return CollectionUtils.isNotEmpty(confluenceAttachments) ? confluenceAttachments : Lists.newLinkedList();
    }

    @Override
    public Attachment loadAttachment(ContentEntityObject contentObject, String fileName) {
    	// Confluence's AttachmentManager treats version 0 as the current version.
    	return loadAttachment(contentObject, fileName, 0);
    }

    @Override
    public Attachment loadAttachment(ContentEntityObject contentObject, String fileName, int version) {
        Attachment attachment = null;
        // A null content object or a blank file name gives null without calling Confluence.
        if (contentObject != null && StringUtils.isNotBlank(fileName)) {
            attachment = attachManager.getAttachment(contentObject, fileName, version);
        }
        return attachment;
    }

    @Override
    public List<SavableAttachment> saveAttachments(ContentEntityObject contentObject, List<ConfluenceAttachment> attachments) {

        // Every pair is converted before any save, so a conversion failure throws NamymapException
        // and nothing is saved.
        List<SavableAttachment> savableAttachments = attachments.stream()
                .map(attachment -> createSavableAttachment(contentObject, attachment)).collect(Collectors.toList());

        try {
            // The whole list is saved in one call, and an IOException is rethrown as the unchecked
            // NamymapException.
            attachManager.saveAttachments(savableAttachments);

            return savableAttachments;
        } catch (final IOException e) {
            throw new NamymapException("Error saving attachment", e);
        }
    }

    /**
     * Prepares one pair for saving: it keeps a snapshot of the old state, adds the attachment to
     * the content object, buffers the content and sets the file size.
     */
    private SavableAttachment createSavableAttachment(ContentEntityObject contentObject, ConfluenceAttachment attachment) {
        Attachment previousVersion = null;
        // Only an attachment that is already persistent has a previous version. The clone is taken
        // before the size is changed below, so it keeps the old state; a new attachment gets null.
        if (attachment.getAttachment().isPersistent()) {
            try {
                previousVersion = (Attachment) attachment.getAttachment().clone();
            } catch (Exception e) {
                throw new NamymapException("Cannot create attachment clone", e);
            }
        }

        // set the content object
        contentObject.addAttachment(attachment.getAttachment());
        InputStream io = null;
        try {
            // Reads the whole stream into memory so the exact size is known; for example, a
            // 2048-byte stream sets a file size of 2048. The caller's stream is not closed here.
            byte[] content = IOUtils.toByteArray(attachment.getContent());
            io = new ByteArrayInputStream(content);
            attachment.getAttachment().setFileSize(content.length);

            // Confluence receives the updated attachment, the snapshot (or null) and a stream over
            // the buffered bytes.
            return new SavableAttachment(attachment.getAttachment(), previousVersion, new ByteArrayInputStream(content));
        } catch (final IOException e) {
            throw new NamymapException("Error creating attachment", e);
        } finally {
            IOUtils.closeQuietly(io);
        }
    }

    @Override
    public List<Attachment> loadAttachments(ContentEntityObject contentObject, String mimeType) {
        // All versions are scanned, so a file saved three times with this type gives three
        // entries. The media type must equal the argument exactly.
        final List<Attachment> findList = new ArrayList<>();

        for (final Attachment att : attachManager.getAllVersionsOfAttachments(contentObject)) {
            if (att.getMediaType().equals(mimeType)) {
                findList.add(att);
            }
        }
        return findList;
    }

    @Override
    public Set<String> loadAttachedMindMaps(ContentEntityObject contentObject) {
        // The TreeSet collapses the repeated names that come from listing every version, and it
        // sorts the names.
        final Set<String> maps = new TreeSet<>();

        // Saved maps have the plug-in's own type, imported ones the JSON type; the file name is the
        // map name (CommonUtil.getMindmapJsonAttachmentName).
        final List<Attachment> attachments = loadAttachments(contentObject, Constants.NAMYMAP_JSON_MIME_TYPE);
        // loadAttachments returns a new ArrayList, so appending to it here is allowed.
        attachments.addAll(loadAttachments(contentObject, Constants.JSON_MIME_TYPE));

        for (final Attachment attach : attachments) {
            maps.add(attach.getFileName());
        }
        return maps;
    }

    @Override
    public List<Attachment> getHistoricalVersions(ContentEntityObject contentObject, String fileName) {
        // If the name does not resolve, the method returns an empty list instead of null.
        final Attachment currentVersion = loadAttachment(contentObject, fileName);
        List<Attachment> versionList = new ArrayList<>();
        if (currentVersion != null ) {
            versionList = attachManager.getAllVersions(currentVersion);
        }
        return versionList;
    }

    /**
     * Removes the attachment and its ".png" companion, if present.
     */
    @Override
    public void removeAttachment(ContentEntityObject contentObject, String fileName) {
        // A null content object or a blank name makes this a no-op.
        if (contentObject != null && StringUtils.isNotBlank(fileName)) {

            Attachment attachment = attachManager.getAttachment(contentObject, fileName);
            if (attachment != null) {
                // Each file is removed from the server first and then from the content object's
                // attachment list.
                attachManager.removeAttachmentFromServer(attachment);
                contentObject.removeAttachment(attachment);
            }

            // The companion is looked up whether or not the main file existed; for example, "plan"
            // also removes "plan.png".
            attachment = attachManager.getAttachment(contentObject, fileName + ".png");
            if (attachment != null) {
                attachManager.removeAttachmentFromServer(attachment);
                contentObject.removeAttachment(attachment);
            }

        }
    }

    @Override
    public Attachment getAttachmentForDownloadPath(String url) {
        // Example: "/download/attachments/12345/map.json?version=2" gives id 12345 and name
        // "map.json".
        long id = getContentEntityObjectId(url);
        String attachmentName = getAttachmentNameFromDownloadPath(url);
        // An unknown id is logged and gives null; a missing attachment on an existing page also
        // gives null.
        final ContentEntityObject ceo = contentEntityManager.getById(id);
        if (ceo == null) {
            log.warn("No content entity id: " + id); //$NON-NLS-1$
            return null;
        }
        return attachManager.getAttachment(ceo, attachmentName);
    }

    /**
     * Expects the URL to contain ATTACHMENT_URL_PATH followed by the id and a '/'; a non-numeric
     * id makes Long.parseLong throw NumberFormatException.
     */
    private long getContentEntityObjectId(String url) {
        int start = url.indexOf(ATTACHMENT_URL_PATH) + ATTACHMENT_URL_PATH.length();
        int end = url.indexOf('/', start);
        String contentId = url.substring(start, end);

        return Long.parseLong(contentId);
    }

    private String getAttachmentNameFromDownloadPath(String url) {
        // The search for the '/' after the id begins two characters into the id, and the next line
        // moves the start just past that slash.
        int start = url.indexOf(ATTACHMENT_URL_PATH) + ATTACHMENT_URL_PATH.length() + 2;
        int end = url.indexOf('?');
        start = url.indexOf('/', start) + 1;

        // With no query string the name runs to the end of the URL; the name is not URL-decoded.
        if (end < 0) {
            end = url.length();
        }
        return (url.substring(start, end));
    }

    @Override
    public void renameAttachment(ContentEntityObject contentObject, String oldFileName, String newFileName) {
        final Attachment attachment = this.attachManager.getAttachment(contentObject, oldFileName);
        // Moving the attachment within its own content object changes only its name, and it stays
        // on the same page.
        this.attachManager.moveAttachment(attachment, newFileName, contentObject);
    }

    @Override
    public InputStream getAttachmentData(Attachment attachment) {
        // Delegates to Confluence, which returns the stored bytes of the given attachment version
        // as a stream.
        return this.attachManager.getAttachmentData(attachment);
    }

}
