/*
 * Exports a mind map as PNG by fetching the image attachment for the given page, mind map name and
 * file version through AttachmentService and returning its bytes. The other two methods report the
 * PNG content type and file extension.
 */
package cz.norratix.namymap.server.export;

import com.atlassian.confluence.pages.Attachment;

import cz.norratix.namymap.common.expimp.ExportImportException;
import cz.norratix.namymap.common.expimp.SourceExporter;
import cz.norratix.namymap.server.service.AttachmentService;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class EasyMindPNGExporter implements SourceExporter {

  private AttachmentService attachmentService;

  public EasyMindPNGExporter(AttachmentService attachmentService) {
    this.attachmentService = attachmentService;
  }

  @Override
  public byte[] export(String stringifiedMindmapJson, Long pageId, String mindmapName, Integer fileVersion) {
    try {
      Attachment attachment = attachmentService.loadImage(pageId, mindmapName, fileVersion);
      // Try-with-resources closes the attachment stream after it has been read fully into memory,
      // even when copying fails.
      try (InputStream attachmentData = attachmentService.getAttachmentData(attachment)) {
        return IOUtils.toByteArray(attachmentData);
      }
    } catch (Exception e) {
      // Any failure in loading or reading is rethrown as ExportImportException, with the original
      // exception kept as the cause.
      throw new ExportImportException("Unable to export PNG image :" + e.getMessage(), e);
    }
  }

  @Override
  public String getContentType() {
    return "image/png";
  }

  @Override
  public String getExtension() {
    return "png";
  }

}
