package cz.norratix.namymap.server.service;

import cz.norratix.namymap.common.expimp.ExportDto;
import cz.norratix.namymap.common.expimp.SourceExporter;

import java.io.IOException;

/**
 * Interface for exporting Namymap model using {@link SourceExporter}.
 */
public interface ExportService {
	
	/**
	 * Exports the given version of the page's model file using the supplied exporter.
	 */
	public ExportDto getExport(long pageId, String fileName, Integer version, SourceExporter exporter) throws IOException;
	
}
