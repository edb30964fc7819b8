/*
 * Renames a mind map through AttachmentService and ContentService in a fixed order. It refuses a
 * new name whose JSON attachment already exists, then reads the legacy macro parameters while the
 * macro still carries the old name. Next it renames the JSON attachment, and the image only if
 * there is one, and last it rewrites the macros in the page and its comments. The result reports
 * the new name together with the legacy values read at the start.
 */
package cz.norratix.namymap.server.service.impl;

import cz.norratix.namymap.common.CommonUtil;
import cz.norratix.namymap.common.exception.AttachmentExistsException;
import cz.norratix.namymap.server.service.AttachmentService;
import cz.norratix.namymap.server.service.ContentService;
import cz.norratix.namymap.server.service.RenameService;
import cz.norratix.namymap.server.service.dto.MacroInfoDto;
import cz.norratix.namymap.server.service.dto.MindMapRenameResultDto;

import lombok.NonNull;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Renames a mind map on a page: its JSON and PNG attachments and the name parameter of its macro in
 * the page and its comments.
 */
@Component
public class RenameServiceImpl implements RenameService {

    private static final Logger log = LoggerFactory.getLogger(RenameServiceImpl.class);

    private final AttachmentService attachmentService;
    private final ContentService contentService;

    @Autowired
    public RenameServiceImpl(@NonNull AttachmentService attachmentService, @NonNull ContentService contentService) {
        this.attachmentService = attachmentService;
        this.contentService = contentService;
    }

    /**
     * @throws AttachmentExistsException when a mind map with the new name is already on the page
     */
    @Override
    public MindMapRenameResultDto renameMindMap(Long pageId, String oldName, String newName) {
        Validate.notNull(pageId);
        Validate.notBlank(oldName);
        Validate.notBlank(newName);

        // The check runs before any change, so a taken name leaves the page untouched.
        if (attachmentService.existsAttachment(pageId, CommonUtil.getMindmapJsonAttachmentName(newName))) {
            throw new AttachmentExistsException();
        }

        // This must be read before the macro is renamed, because getMacroInfo looks the macro up
        // by the old name; afterwards it would find nothing and return nulls.
        MacroInfoDto macroInfo = contentService.getMacroInfo(pageId, oldName);

        attachmentService.renameAttachment(pageId, CommonUtil.getMindmapJsonAttachmentName(oldName),
                CommonUtil.getMindmapJsonAttachmentName(newName));
        // An imported map has no image until it is first saved.
        String oldImageName = CommonUtil.getMindmapImageAttachmentName(oldName);
        if (attachmentService.existsAttachment(pageId, oldImageName)) {
            attachmentService.renameAttachment(pageId, oldImageName, CommonUtil.getMindmapImageAttachmentName(newName));
        }
        // This runs last, so the macro refers to the new name only once the attachments carry it.
        contentService.renameMacroInPage(pageId, oldName, newName, true);
        log.info("Mind map {} on page {} renamed to {}.", oldName, pageId, newName);

        // The legacy values are the ones read before the rename, and either may be null when the
        // macro lacks them.
        return MindMapRenameResultDto.builder()
                .pageId(pageId)
                .mindmapName(newName)
                .legacyModelPageId(macroInfo.getLegacyModelPageId())
                .legacyModelFileName(macroInfo.getLegacyModelFileName())
                .build();
    }
}
