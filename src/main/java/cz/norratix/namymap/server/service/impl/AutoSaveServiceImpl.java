/*
 * Keeps each auto-saved mind map as an AttachmentObject in a plugin-specific Bandana context,
 * keyed by the AutoSaveData's key, so saving again under the same key overwrites the earlier
 * entry. The userName parameters play no part in storage; only the key decides which entry is
 * read, written or removed. processAutoSavedVersion builds a page key, reads the stored entry and
 * removes it when its JSON matches the given original version.
 */
package cz.norratix.namymap.server.service.impl;

import com.atlassian.bandana.BandanaContext;
import com.atlassian.bandana.BandanaManager;
import com.atlassian.confluence.setup.bandana.ConfluenceBandanaContext;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import cz.norratix.namymap.common.CommonUtil;
import cz.norratix.namymap.server.autosave.AutoSaveData;
import cz.norratix.namymap.server.autosave.PageAutoSaveData;
import cz.norratix.namymap.server.model.AttachmentObject;
import cz.norratix.namymap.server.service.AutoSaveService;

import java.util.Date;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stores auto-saved mind maps in Bandana.
 */
@Component
public class AutoSaveServiceImpl implements AutoSaveService {

   private static final Logger log = LoggerFactory.getLogger(AutoSaveServiceImpl.class);
   private final BandanaManager bandanaManager;
   private BandanaContext context;

    @Autowired
    public AutoSaveServiceImpl(@ComponentImport @NonNull BandanaManager bandanaManager) {
        if (bandanaManager == null) {
            throw new NullPointerException("bandanaManager");
        }

        // Every entry of this service lives in this one named context, apart from the global
        // context that TemplateServiceImpl writes to.
        context = new ConfluenceBandanaContext("cz.norratix.namymap.namymap-context");
        this.bandanaManager = bandanaManager;
    }
    
    @Override
    public void autoSaveMap(String userName, AutoSaveData autoSave) {
        AttachmentObject autoSaveObj = new AttachmentObject();
        // The timestamp is taken at save time and does not come from the AutoSaveData.
        autoSaveObj.setDate(new Date());
        autoSaveObj.setJson(autoSave.getContent());
        bandanaManager.setValue(context, autoSave.getKey(), autoSaveObj);
    }

    @Override
    public AttachmentObject getAutoSavedMap(String userName, AutoSaveData autoSave) {
        Object mapContent = bandanaManager.getValue(context, autoSave.getKey());
        // An absent key or a stored value of another type gives null instead of a
        // ClassCastException.
        return mapContent instanceof AttachmentObject ? (AttachmentObject) mapContent : null;
    }

    @Override
    public void deleteAutoSave(String userName, AutoSaveData autoSave) {
        bandanaManager.removeValue(context, autoSave.getKey());
    }

    @Override
    public void processAutoSavedVersion(String userName, Long pageId, String jsonFileName, String originalVersion) {
        // Content stays null because only the key is needed for lookup and removal.
        AutoSaveData pageAutoSave = new PageAutoSaveData(userName, jsonFileName, null, pageId);
        AttachmentObject autoSavedVersion = getAutoSavedMap(userName, pageAutoSave);
        // When the versions differ the auto-save is kept and getAutoSavedMap still returns it.
        if (isSameVersion(originalVersion, autoSavedVersion)) {
            deleteAutoSave(userName, pageAutoSave);
        }
    }

    private static boolean isSameVersion(String originalVersion, AttachmentObject autoSavedVersion) {
        // a missing auto-save is compared as null content
        return CommonUtil.isMindmapContentSame(originalVersion, autoSavedVersion != null ? autoSavedVersion.getJson() : null);
    }

}
