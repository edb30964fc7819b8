/*
 * Exports one mind map version as bytes, along with its file extension and content type.
 */
package cz.norratix.namymap.common.expimp;

public interface SourceExporter {
    byte[] export(String emId, Long versionId, String version, Integer mapId);
    String getExtension();
    String getContentType();
}
