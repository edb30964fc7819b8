/*
 * Search-index extractor for mind map attachments. An attachment qualifies when its media type
 * matches one of the listed content types and it carries an easyMindModel label. For a qualifying
 * attachment, extractFields adds a stored urlPath field that points to the read-only editor, and
 * extractText adds the topic titles parsed from the attachment's JSON. Both entry points apply the
 * same two checks, and any searchable object that is not an attachment gets an empty result. The
 * protected getters let a subclass change which extensions and content types count.
 */
package cz.norratix.namymap.server;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.labels.Label;
import com.atlassian.confluence.pages.Attachment;
import com.atlassian.confluence.pages.AttachmentManager;
import com.atlassian.confluence.plugins.index.api.Extractor2;
import com.atlassian.confluence.plugins.index.api.FieldDescriptor;
import com.atlassian.confluence.plugins.index.api.StringFieldDescriptor;
import com.atlassian.confluence.setup.BootstrapManager;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.google.common.collect.ImmutableList;
import com.google.common.io.ByteStreams;

import cz.norratix.namymap.server.model.EditorParametersDto;
import cz.norratix.namymap.server.utils.NamymapUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Class is used during indexing, for extracting data from mindmap json attachments so we can search text
 */
@Component
public class MindMapContentExtractor implements Extractor2 {
  private static final Logger log = LoggerFactory.getLogger(MindMapContentExtractor.class);

  /**
   * This list is empty, so no file name matches by extension and only the content type decides in
   * shouldExtractFrom.
   */
  private static final String[] EXTENSIONS = {};

  /**
   * Types are compared ignoring case. Because application/json and application/octet-stream are
   * generic, the label check is what limits a match to labelled mind maps.
   */
  private static final String[] CONTENT_TYPES = {"application/namymap+json", "application/json", "application/octet-stream"};

  private final BootstrapManager bootstrapManager;
  private final AttachmentManager attachmentManager;

  @Autowired
  public MindMapContentExtractor(@ComponentImport
                                 @NonNull BootstrapManager bootstrapManager,
                                 @ComponentImport
                                 @NonNull AttachmentManager attachmentManager) {
    this.bootstrapManager = bootstrapManager;
    this.attachmentManager = attachmentManager;
  }

  @Override
  public Collection<FieldDescriptor> extractFields(Object searchable) {
    // The builder is returned empty when the object is not a qualifying attachment.
    final ImmutableList.Builder<FieldDescriptor> fieldBuilder = new ImmutableList.Builder<>();

    if (searchable instanceof Attachment) {
      final Attachment attachment = (Attachment) searchable;
      final String fileName = attachment.getLowerTitle();
      final String contentType = attachment.getMediaType();
      // The string checks run first, so labels are only loaded for attachments whose type matches.
      if (shouldExtractFrom(fileName, contentType) && hasEasyMindLabel(attachment)) {
        //add relative url path
        fieldBuilder.add(new StringFieldDescriptor("urlPath", getReadOnlyEditorURL(attachment), FieldDescriptor.Store.YES));
      }
    }
    return fieldBuilder.build();
  }

  private boolean hasEasyMindLabel(Attachment attachment) {
    final List<Label> labels = attachment.getLabels();
    // Label names are compared ignoring case, so "EASYMINDMODEL" also matches.
    return labels.stream().anyMatch(label -> "easyMindModel".equalsIgnoreCase(label.getName()));
  }

  protected boolean shouldExtractFrom(final String fileName, final String contentType) {
    // Returns true when either list matches. For example, media type "Application/JSON" matches
    // through the content types whatever the title is, since no extensions are listed.
    return (Arrays.stream(getMatchingFileExtensions()).anyMatch(fileName::endsWith) ||
            Arrays.stream(getMatchingContentTypes()).anyMatch(contentType::equalsIgnoreCase));
  }

  @Override
  public StringBuilder extractText(Object searchable) {
    StringBuilder topics = new StringBuilder();
    if (searchable instanceof Attachment) {
      final Attachment attachment = (Attachment) searchable;
      // This is the same gate as in extractFields, and an attachment that fails it gets a new,
      // empty builder.
      if (!shouldExtractFrom(attachment.getLowerTitle(), attachment.getMediaType()) || !hasEasyMindLabel(attachment)) {
        return new StringBuilder();
      }
      // Try-with-resources closes the attachment stream even when reading or parsing fails.
      try (InputStream inputStream = attachmentManager.getAttachmentData(attachment)) {
        // The whole attachment is read into memory and decoded as UTF-8 before it is parsed.
        final String json = new String(ByteStreams.toByteArray(inputStream), StandardCharsets.UTF_8);
        NamymapJsonTopicParser parser = new NamymapJsonTopicParser();
        // Titles come back sorted and without duplicates, then are joined with single spaces. For
        // example, the titles Plan, Budget, Plan give "Budget Plan".
        Set<String> topicList = parser.parseTopicsFromJson(json);
        topics.append(String.join(" ", topicList));
      } catch (IOException | RuntimeException ex) {
        log.error("Error reading mind map JSON attachment", ex);
      }
    }
    return topics;
  }

  /**
   * These overridable hooks feed shouldExtractFrom and return the shared arrays themselves.
   */
  protected String[] getMatchingContentTypes() {
    return CONTENT_TYPES;
  }

  protected String[] getMatchingFileExtensions() {
    return EXTENSIONS;
  }

  //create relative url to editor for readonly view
  private String getReadOnlyEditorURL(Attachment attachment) {
    // The container can be null, in which case the page path and the page id both fall back to
    // empty strings.
    final ContentEntityObject attachmentPage = attachment.getContainer();
    final String mindmapName = attachment.getFileName();
    // The web app context path is followed by the page's URL path, and the result is passed to the
    // editor as lastPage.
    final String lastPage = bootstrapManager.getWebAppContextPath() + (attachmentPage == null ? "" : attachmentPage.getUrlPath());
    final EditorParametersDto namymapEditorActionParams = EditorParametersDto.builder()
            .pageId(attachment.getContainer() == null ? "" : String.valueOf(attachment.getContainer().getId()))
            .mindmapName(mindmapName)
            .lastPage(lastPage)
            .isViewMode(true)
            .legacyExternalStorage(null)
            .build();
    return NamymapUtil.generateShowEditorURL("", namymapEditorActionParams);
  }

}
