// Stand-in for Confluence's attachment manager: files attached to content, every version with its bytes, in memory.
package stubs.host;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.labels.Label;
import com.atlassian.confluence.pages.Attachment;
import com.atlassian.confluence.pages.AttachmentManager;
import com.atlassian.confluence.pages.SavableAttachment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps, per content id and file name, the versions of a file (oldest first) with their bytes.
 * Stored entities are private copies; callers always get copies, so a caller's change reaches the
 * store only through a save, a label or a move.
 */
class SiteAttachmentManager implements AttachmentManager {

    private static final class Version {
        private final Attachment entity;
        private final byte[] data;

        private Version(Attachment entity, byte[] data) {
            this.entity = entity;
            this.data = data;
        }
    }

    private final Map<Long, Map<String, List<Version>>> files = new LinkedHashMap<>();
    /**
     * Ids count up in memory from a fixed start and begin again with each new site, whereas
     * Confluence's database issues them.
     */
    private long nextId = 5001;

    private List<Version> versions(ContentEntityObject content, String fileName) {
        if (content == null || fileName == null) {
            return Collections.emptyList();
        }
        return files.getOrDefault(content.getId(), Collections.emptyMap()).getOrDefault(fileName, Collections.emptyList());
    }

    private Version find(Attachment attachment) {
        List<Version> versions = versions(attachment.getContainer(), attachment.getFileName());
        for (Version version : versions) {
            if (version.entity.getVersion() == attachment.getVersion()) {
                return version;
            }
        }
        return null;
    }

    private static Attachment latest(List<Version> versions) {
        return versions.isEmpty() ? null : versions.get(versions.size() - 1).entity.clone();
    }

    @Override
    public synchronized InputStream getAttachmentData(Attachment attachment) {
        Version version = find(attachment);
        return version == null ? null : new ByteArrayInputStream(version.data);
    }

    @Override
    public synchronized List<Attachment> getLatestVersionsOfAttachments(ContentEntityObject content) {
        List<Attachment> result = new ArrayList<>();
        if (content != null) {
            files.getOrDefault(content.getId(), Collections.emptyMap()).values().forEach(versions -> result.add(latest(versions)));
        }
        return result;
    }

    @Override
    public synchronized Attachment getAttachment(ContentEntityObject content, String fileName, int version) {
        List<Version> versions = versions(content, fileName);
        if (version <= 0) {
            return latest(versions);
        }
        for (Version stored : versions) {
            if (stored.entity.getVersion() == version) {
                return stored.entity.clone();
            }
        }
        return null;
    }

    @Override
    public synchronized Attachment getAttachment(ContentEntityObject content, String fileName) {
        return latest(versions(content, fileName));
    }

    /**
     * Each attachment becomes version 1 of a new file or, when the file exists, its next version.
     * The caller's attachment gets the new id, version, size and dates; a new version keeps the
     * file's labels.
     */
    @Override
    public synchronized void saveAttachments(List<SavableAttachment> attachments) throws IOException {
        for (SavableAttachment savable : attachments) {
            Attachment attachment = savable.getAttachment();
            ContentEntityObject container = attachment.getContainer();
            if (container == null) {
                throw new IOException("Attachment " + attachment.getFileName() + " has no container");
            }
            // The whole file is read into a byte array and kept on the heap, unlike Confluence,
            // which streams attachment data to its attachment storage.
            byte[] data = savable.getData().readAllBytes();
            List<Version> versions = files.computeIfAbsent(container.getId(), key -> new LinkedHashMap<>())
                    .computeIfAbsent(attachment.getFileName(), key -> new ArrayList<>());
            int latestVersion = versions.isEmpty() ? 0 : versions.get(versions.size() - 1).entity.getVersion();
            if (savable.getPreviousVersion() != null) {
                latestVersion = Math.max(latestVersion, savable.getPreviousVersion().getVersion());
            }
            Date now = new Date();
            attachment.setId(nextId++);
            attachment.setVersion(latestVersion + 1);
            attachment.setFileSize(data.length);
            if (latestVersion > 0 || attachment.getCreationDate() == null) {
                attachment.setCreationDate(now);
            }
            attachment.setLastModificationDate(now);
            if (!versions.isEmpty()) {
                for (Label label : versions.get(versions.size() - 1).entity.getLabels()) {
                    if (!attachment.getLabels().contains(label)) {
                        attachment.getLabels().add(label);
                    }
                }
            }
            versions.add(new Version(attachment.clone(), data));
        }
    }

    @Override
    public synchronized List<Attachment> getAllVersionsOfAttachments(ContentEntityObject content) {
        List<Attachment> result = new ArrayList<>();
        if (content != null) {
            files.getOrDefault(content.getId(), Collections.emptyMap()).values()
                    .forEach(versions -> versions.forEach(version -> result.add(version.entity.clone())));
        }
        return result;
    }

    @Override
    public synchronized List<Attachment> getAllVersions(Attachment attachment) {
        List<Attachment> result = new ArrayList<>();
        versions(attachment.getContainer(), attachment.getFileName()).forEach(version -> result.add(0, version.entity.clone()));
        return result;
    }

    @Override
    public synchronized void removeAttachmentFromServer(Attachment attachment) {
        ContentEntityObject container = attachment.getContainer();
        if (container != null) {
            // Removal drops every stored version of the file at once, and its bytes go with it.
            Map<String, List<Version>> byName = files.get(container.getId());
            if (byName != null) {
                byName.remove(attachment.getFileName());
            }
        }
    }

    /** Renames every version of the file and moves it to the content; the target name must be free. */
    @Override
    public synchronized void moveAttachment(Attachment attachment, String newFileName, ContentEntityObject newContent) {
        List<Version> versions = files.getOrDefault(attachment.getContainer().getId(), Collections.emptyMap())
                .get(attachment.getFileName());
        if (versions == null) {
            throw new IllegalArgumentException("No attachment " + attachment.getFileName());
        }
        Map<String, List<Version>> target = files.computeIfAbsent(newContent.getId(), key -> new LinkedHashMap<>());
        if (target.containsKey(newFileName)) {
            throw new IllegalArgumentException("An attachment named " + newFileName + " already exists");
        }
        files.get(attachment.getContainer().getId()).remove(attachment.getFileName());
        for (Version version : versions) {
            version.entity.setFileName(newFileName);
            version.entity.setContainer(newContent);
        }
        target.put(newFileName, versions);
        attachment.setFileName(newFileName);
        attachment.setContainer(newContent);
    }

    /** Adds the label to every stored version of the attachment's file. */
    synchronized void addLabel(Attachment attachment, Label label) {
        for (Version version : versions(attachment.getContainer(), attachment.getFileName())) {
            if (!version.entity.getLabels().contains(label)) {
                version.entity.getLabels().add(label);
            }
        }
    }

    /** Copies of the latest version of every stored file. */
    synchronized List<Attachment> getAllLatest() {
        List<Attachment> result = new ArrayList<>();
        files.values().forEach(byName -> byName.values().forEach(versions -> result.add(latest(versions))));
        return result;
    }
}
