package cz.norratix.namymap.server.confluence.attachment;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.pages.Attachment;
import com.atlassian.confluence.pages.SavableAttachment;

import java.io.InputStream;
import java.util.List;
import java.util.Set;

/**
 * The Interface ConfluenceAttachmentManager.
 */
public interface ConfluenceAttachmentManager {

	/**
	 * Creates the new attachment.
	 *
	 * @param contentObject
	 *            the content object
	 * @param fileName
	 *            the file name
	 * @param fileComment
	 *            the file comment
	 * @param mimeType
	 *            the mime type
	 * @return the attachment
	 */
	public Attachment createNewAttachment(ContentEntityObject contentObject,
										  String fileName, String fileComment, String mimeType);

    /**
     * Gets the latest versions of attachments.
     *
     * @param content the content
     * @return the latest versions of attachments
     */
    public List<Attachment> getLatestVersionsOfAttachments(ContentEntityObject content);

	/**
	 * Load Attachment.
	 *
	 * @param contentObject
	 *            the content object
	 * @param fileName
	 *            the file name
	 * @return the attachment
	 */
	public Attachment loadAttachment(ContentEntityObject contentObject, String fileName);

    /**
     * Load attachment version.
     *
     * @param contentObject the content object
     * @param fileName      the file name
     * @param version       the version
     * @return the attachment
     */
    public Attachment loadAttachment(ContentEntityObject contentObject, String fileName, int version);

	/**
	 * Load all attachments.
	 *
	 * @param contentObject
	 *            the content object
	 * @param mimeType
	 *            the mime type
	 * @return the list
	 */
	public List<Attachment> loadAttachments(ContentEntityObject contentObject, String mimeType);

	/**
	 * Save attachments.
	 *
	 * @param contentObject
	 *            the content object
	 * @param attachments
	 *            the attachments
	 * @return the list
	 */
	public List<SavableAttachment> saveAttachments(ContentEntityObject contentObject, List<ConfluenceAttachment> attachments);

	/**
	 * Load attached map names.
	 *
	 * @param contentObject
	 *            the content object
	 * @return the set
	 */
	public Set<String> loadAttachedMindMaps(ContentEntityObject contentObject);

    /**
     * Load historical versions of attachment
     *
     * @param contentObject the content object
     * @param fileName the attachment name
     * @return the list of versions
     */
	public List<Attachment> getHistoricalVersions(ContentEntityObject contentObject, String fileName);

	/**
	 *  Remove attachment.
     *
	 * @param contentObject
	 *            the content object
	 * @param fileName
	 *            the file name
	 */
	public void removeAttachment(ContentEntityObject contentObject,	String fileName);

	/**
	 * Get the Attachment (if any) corresponding to the download path.
	 *
	 * @param resourcePath
	 *            the download path to convert (a relative path)
	 * @return the corresponding attachment or null, if not found
	 */
	public Attachment getAttachmentForDownloadPath(String resourcePath);

    /**
     * Rename existing attachment
     *
     * @param contentObject the content object
     * @param oldFileName old filename (ex: x.mmap.xml )
     * @param newFileName new filename ( ex: x.mmap)
     */
    public void renameAttachment(ContentEntityObject contentObject, String oldFileName, String newFileName);

    /**
     * Get Attachment data for content entity
     * @param attachment the attachment
     * @return the attachment data
     */
    public InputStream getAttachmentData(Attachment attachment);
}
