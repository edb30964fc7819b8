/*
 * Keeps per-user mind map drafts in ActiveObjects rows looked up by a key that PageAutoSaveData
 * builds, and moves older drafts out of Bandana. getDraft, saveDraft and deleteDraft all derive
 * the key through getKey, so a draft saved for a page, user and map is found again by those three
 * values alone. processAutoSavedVersion deletes a draft once the saved map matches it.
 * getDraftsForCloudMigration and migrateDraftsToActiveObjects decode keys with parseKey and skip
 * any they cannot read.
 */
package cz.norratix.namymap.server.service.impl;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.bandana.BandanaContext;
import com.atlassian.bandana.BandanaManager;
import com.atlassian.confluence.setup.bandana.ConfluenceBandanaContext;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import cz.norratix.namymap.common.CommonUtil;
import cz.norratix.namymap.common.Constants;
import cz.norratix.namymap.server.autosave.AutoSaveData;
import cz.norratix.namymap.server.autosave.PageAutoSaveData;
import cz.norratix.namymap.server.model.AttachmentObject;
import cz.norratix.namymap.server.model.ao.MindMapDraftAo;
import cz.norratix.namymap.server.service.MindMapDraftService;
import cz.norratix.namymap.server.service.dto.migration.DraftMigrationDto;
import cz.norratix.namymap.server.utils.AoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.NonNull;

import net.java.ao.Query;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stores drafts (auto-saved mind maps) in ActiveObjects, one row per page, user and map name under
 * the key {@code pageId|user|name}. The first parameter of the draft methods is the user name.
 */
@Component
public class MindMapDraftServiceImpl implements MindMapDraftService {

    private static final Logger log = LoggerFactory.getLogger(MindMapDraftServiceImpl.class);

    private final ActiveObjects ao;
    private final BandanaManager bandanaManager;
    /**
     * The Bandana context of the older store (AutoSaveServiceImpl), read only by the migration.
     */
    private final BandanaContext legacyContext = new ConfluenceBandanaContext(Constants.BANDANA_CONTEXT_NAME);

    @Autowired
    public MindMapDraftServiceImpl(@ComponentImport @NonNull ActiveObjects ao,
                                   @ComponentImport @NonNull BandanaManager bandanaManager) {
        this.ao = ao;
        this.bandanaManager = bandanaManager;
    }

    @Override
    public AttachmentObject getDraft(String userName, AutoSaveData autoSaveData) {
        // Only the page id and map name of the data, together with the user name, form the key. A
        // missing row gives null rather than an empty object.
        Validate.notNull(autoSaveData);
        return AoUtil.getByKey(ao, MindMapDraftAo.class, getKey(userName, autoSaveData))
                .map(MindMapDraftServiceImpl::toAttachmentObject)
                .orElse(null);
    }

    @Override
    public void saveDraft(String userName, AutoSaveData autoSaveData) {
        Validate.notNull(autoSaveData);
        // Creates the row on the first save and overwrites date and JSON after that, so each key
        // holds only the latest draft. The file version is not set here.
        MindMapDraftAo draft = AoUtil.getByKeyOrCreate(ao, MindMapDraftAo.class, getKey(userName, autoSaveData));
        draft.setDate(new Date());
        draft.setJson(autoSaveData.getContent());
        draft.save();
    }

    @Override
    public void deleteDraft(String userName, AutoSaveData autoSaveData) {
        Validate.notNull(autoSaveData);
        // Deleting a draft that does not exist does nothing.
        AoUtil.getByKey(ao, MindMapDraftAo.class, getKey(userName, autoSaveData)).ifPresent(ao::delete);
    }

    @Override
    public void processAutoSavedVersion(String userName, Long pageId, String mindmapName, String savedJson) {
        // The data is built only to form the key; getDraft and deleteDraft read just its user,
        // name and page id.
        AutoSaveData data = new PageAutoSaveData(userName, mindmapName, null, pageId);
        AttachmentObject draft = getDraft(userName, data);
        // A draft equal to the saved map is dropped; a differing one is kept for recovery.
        if (draft != null && CommonUtil.isMindmapContentSame(savedJson, draft.getJson())) {
            deleteDraft(userName, data);
        }
    }

    /**
     * The parameter is the name of the user whose drafts are wanted.
     */
    @Override
    public Set<DraftMigrationDto> getDraftsForCloudMigration(String userName) {
        Set<DraftMigrationDto> drafts = new HashSet<>();
        // Every draft row is loaded and filtered in memory by the user part of its key, and rows
        // whose key cannot be parsed are skipped.
        for (MindMapDraftAo draft : ao.find(MindMapDraftAo.class, Query.select())) {
            PageAutoSaveData data = parseKey(draft.getKey());
            // The user names are compared with equals, so the match is case-sensitive.
            if (data != null && data.getUserName().equals(userName)) {
                drafts.add(new DraftMigrationDto(data.getPageId(), data.getName(), draft.getJson(), draft.getDate()));
            }
        }
        return drafts;
    }

    /**
     * Moves the drafts of the older Bandana store into ActiveObjects under the same keys and
     * removes them from Bandana, so a second run finds nothing to move. A draft already in
     * ActiveObjects is newer and is kept.
     */
    @Override
    public void migrateDraftsToActiveObjects() {
        // The keys are copied into a list first, so entries can be removed from Bandana while the
        // loop runs.
        List<String> keys = new ArrayList<>();
        bandanaManager.getKeys(legacyContext).forEach(keys::add);
        int moved = 0;
        for (String key : keys) {
            Object value = bandanaManager.getValue(legacyContext, key);
            // Entries whose key does not parse, or whose value is not an AttachmentObject, stay in
            // Bandana and are not counted.
            if (parseKey(key) == null || !(value instanceof AttachmentObject)) {
                log.debug("Bandana entry {} is not a page draft, left as it is.", key);
                continue;
            }
            if (!AoUtil.getByKey(ao, MindMapDraftAo.class, key).isPresent()) {
                AttachmentObject legacyDraft = (AttachmentObject) value;
                MindMapDraftAo draft = AoUtil.getByKeyOrCreate(ao, MindMapDraftAo.class, key);
                draft.setDate(legacyDraft.getDate());
                draft.setJson(legacyDraft.getJson());
                draft.setFileVersion(legacyDraft.getFileVersion());
                draft.save();
            }
            // The Bandana entry is removed whether it was copied or skipped because ActiveObjects
            // already had it. Both cases count as moved, so the logged number can exceed the rows
            // actually created.
            bandanaManager.removeValue(legacyContext, key);
            moved++;
        }
        log.info("{} drafts moved from Bandana to ActiveObjects.", moved);
    }

    private static String getKey(String userName, AutoSaveData autoSaveData) {
        // Only the page id and name of autoSaveData are used. Following the class's key form, page
        // 42, user alice and map Plan give 42|alice|Plan.
        return new PageAutoSaveData(userName, autoSaveData.getName(), null, autoSaveData.getPageId()).getKey();
    }

    /**
     * Parses {@code pageId|user|name}; null for any other key.
     */
    private static PageAutoSaveData parseKey(String key) {
        // Only NumberFormatException is turned into null; any other exception propagates to the
        // caller.
        try {
            return PageAutoSaveData.fromKey(key, null);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static AttachmentObject toAttachmentObject(MindMapDraftAo draft) {
        // Copies date, file version and JSON into a new object, so callers never hold the
        // ActiveObjects row itself.
        AttachmentObject attachmentObject = new AttachmentObject();
        attachmentObject.setDate(draft.getDate());
        attachmentObject.setFileVersion(draft.getFileVersion());
        attachmentObject.setJson(draft.getJson());
        return attachmentObject;
    }
}
