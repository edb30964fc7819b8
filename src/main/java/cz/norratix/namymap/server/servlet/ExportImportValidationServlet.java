/*
 * Holds per-format lookup tables of validators, importers and exporters, filled once in init, from
 * which subclasses pick a handler by ImportExportFormat. For EASY_MIND, FREE_MIND and FREE_PLANE,
 * one object serves all three roles. For X_MIND, one instance validates and imports, while
 * exporting uses a separate instance built around an XML exporter. XMIND_JSON and IMG_PNG appear
 * only among the exporters. The getters reject a null format, but they return null for a format
 * missing from the requested table.
 */
package cz.norratix.namymap.server.servlet;

import cz.norratix.namymap.common.enums.ImportExportFormat;
import cz.norratix.namymap.common.expimp.SourceExporter;
import cz.norratix.namymap.common.expimp.SourceImporter;
import cz.norratix.namymap.common.expimp.SourceValidator;
import cz.norratix.namymap.common.expimp.em.EasyMindExporterImporterValidator;
import cz.norratix.namymap.common.expimp.freemind.FreeMindExporterImporterValidator;
import cz.norratix.namymap.common.expimp.freeplane.FreePlaneExporterImporterValidator;
import cz.norratix.namymap.common.expimp.xmind.XMindExporterImporterValidator;
import cz.norratix.namymap.common.expimp.xmind.guts.json.XmindJsonExporter;
import cz.norratix.namymap.common.expimp.xmind.guts.xml.XmindXmlExporter;
import cz.norratix.namymap.server.export.EasyMindPNGExporter;
import cz.norratix.namymap.server.service.AttachmentService;

import java.util.EnumMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Superclass of servlets that handle some of exports/imports/validation servlets
 */
public abstract class ExportImportValidationServlet extends CommonWithDataServlet {

	private static final Logger log = LoggerFactory.getLogger(ExportImportValidationServlet.class);

	/**
	 * Protected so subclasses can use it; init also passes it to the PNG exporter.
	 */
	protected @Autowired AttachmentService attachmentService;

	private final EnumMap<ImportExportFormat, SourceValidator> validators;
	private final EnumMap<ImportExportFormat, SourceImporter> importers;
	private final EnumMap<ImportExportFormat, SourceExporter> exporters;
	
	public ExportImportValidationServlet () {
		super();
		
		validators = new EnumMap<>(ImportExportFormat.class);
		importers = new EnumMap<>(ImportExportFormat.class);
		exporters = new EnumMap<>(ImportExportFormat.class);
	}
	
	/**
	 * Init formats importers, exporters and validators
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		// Runs first so the servlet config is stored before the tables are filled.
		super.init(config);

		EasyMindExporterImporterValidator emiv = new EasyMindExporterImporterValidator();
		validators.put(ImportExportFormat.EASY_MIND, emiv);
		importers.put(ImportExportFormat.EASY_MIND, emiv);
		exporters.put(ImportExportFormat.EASY_MIND, emiv);
		
		FreeMindExporterImporterValidator fmiv = new FreeMindExporterImporterValidator();
		validators.put(ImportExportFormat.FREE_MIND, fmiv);
		importers.put(ImportExportFormat.FREE_MIND, fmiv);
		exporters.put(ImportExportFormat.FREE_MIND, fmiv);
		
		FreePlaneExporterImporterValidator fpiv = new FreePlaneExporterImporterValidator();
		validators.put(ImportExportFormat.FREE_PLANE, fpiv);
		importers.put(ImportExportFormat.FREE_PLANE, fpiv);
		exporters.put(ImportExportFormat.FREE_PLANE, fpiv);
		
        XMindExporterImporterValidator xmiv = new XMindExporterImporterValidator();
        validators.put(ImportExportFormat.X_MIND, xmiv);
        importers.put(ImportExportFormat.X_MIND, xmiv);
        // The export side of X_MIND is a different instance from the one that validates and
        // imports.
        exporters.put(ImportExportFormat.X_MIND, new XMindExporterImporterValidator(XmindXmlExporter.initXmindXmlExporter()));
        // XMIND_JSON has only an exporter, so getValidator and getImporter return null for it.
        exporters.put(ImportExportFormat.XMIND_JSON, new XMindExporterImporterValidator(XmindJsonExporter.initXmindJsonExporter()));
        
        // The exporter receives the attachmentService reference held at the moment init runs, so
        // injection must already be done by then.
        exporters.put(ImportExportFormat.IMG_PNG, new EasyMindPNGExporter(attachmentService));
	}

	SourceValidator getValidator(ImportExportFormat f) {
		if(f == null) {
			throw new IllegalArgumentException("Invalid validator "+f);
		}
		
		// EnumMap.get returns null for a format without a validator, such as IMG_PNG.
		return validators.get(f);
	}
	
	SourceImporter getImporter(ImportExportFormat f) {
		if(f == null) {
			throw new IllegalArgumentException("Invalid importer "+f);
		}
		// Importers are registered only for EASY_MIND, FREE_MIND, FREE_PLANE and X_MIND; any other
		// format gives null.
		return importers.get(f);
	}
	
	SourceExporter getExporter(ImportExportFormat f) {
		if(f == null) {
			throw new IllegalArgumentException("Invalid exporter "+f);
		}

		// Exporters exist for EASY_MIND, FREE_MIND, FREE_PLANE, X_MIND, XMIND_JSON and IMG_PNG;
		// any other format gives null.
		return exporters.get(f);
	}
}
