package cz.norratix.namymap.server.service.impl;

import com.atlassian.confluence.pages.Attachment;

import cz.norratix.namymap.common.expimp.ExportDto;
import cz.norratix.namymap.common.expimp.ExportImportUtils;
import cz.norratix.namymap.common.expimp.SourceExporter;
import cz.norratix.namymap.server.service.AttachmentService;
import cz.norratix.namymap.server.service.ExportService;

import java.io.IOException;

import lombok.NonNull;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Exports a stored mind map with the given exporter. The file name given is the mind map name, and
 * the download takes the exporter's extension.
 */
@Component
public class ExportServiceImpl implements ExportService {

    private static final Logger log = LoggerFactory.getLogger(ExportServiceImpl.class);

    private final AttachmentService attachmentService;

    @Autowired
    public ExportServiceImpl(@NonNull AttachmentService attachmentService) {
        this.attachmentService = attachmentService;
    }

    @Override
    public ExportDto getExport(long pageId, String mindmapName, Integer version, SourceExporter exporter) throws IOException {
        Validate.notBlank(mindmapName);
        Validate.notNull(exporter);

        // A null version exports the latest one; the JSON comes converted to the current format.
        Attachment model = attachmentService.loadModel(pageId, mindmapName, version);
        String json = attachmentService.getAttachmentDataAsJson(model);
        byte[] data = exporter.export(json, pageId, mindmapName, version);
        log.debug("Mind map {} on page {} exported as {}.", mindmapName, pageId, exporter.getExtension());

        return new ExportDto(ExportImportUtils.changeExtension(mindmapName, exporter.getExtension()), data);
    }
}
