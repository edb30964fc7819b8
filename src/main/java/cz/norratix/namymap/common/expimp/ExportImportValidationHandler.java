/*
 * Joins importing, exporting and validation into one type for a single format.
 */
package cz.norratix.namymap.common.expimp;

public interface ExportImportValidationHandler extends SourceImporter, SourceExporter, SourceValidator {
}
