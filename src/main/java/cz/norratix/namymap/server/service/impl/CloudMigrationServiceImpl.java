/*
 * Runs when the migration assistant starts an app migration. It converts all templates to
 * migration DTOs, gathers the user names found in the stored draft keys, and asks the draft
 * service for each user's drafts. Each list is then uploaded as one JSON app-data entry under its
 * own label on the same transfer. Templates go before drafts, and a failed upload stops the run
 * with a NamymapException. The same app key is reported for both the server and the cloud side.
 */
package cz.norratix.namymap.server.service.impl;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.migration.app.AccessScope;
import com.atlassian.migration.app.AppCloudMigrationGateway;
import com.atlassian.migration.app.dto.MigrationDetailsV1;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import cz.norratix.namymap.common.Constants;
import cz.norratix.namymap.common.exception.NamymapException;
import cz.norratix.namymap.server.autosave.PageAutoSaveData;
import cz.norratix.namymap.server.model.ao.MindMapDraftAo;
import cz.norratix.namymap.server.service.CloudMigrationService;
import cz.norratix.namymap.server.service.MindMapDraftService;
import cz.norratix.namymap.server.service.MindMapTemplateService;
import cz.norratix.namymap.server.service.dto.migration.DraftsByUserMigrationDto;
import cz.norratix.namymap.server.service.dto.migration.TemplateMigrationDto;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import lombok.NonNull;

import net.java.ao.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Sends the templates and the drafts (grouped by user) to the cloud as app data when the migration
 * assistant starts a migration.
 */
@Component
public class CloudMigrationServiceImpl implements CloudMigrationService {

    private static final Logger log = LoggerFactory.getLogger(CloudMigrationServiceImpl.class);

    /**
     * Used only to read the keys of all draft entities.
     */
    private final ActiveObjects ao;
    private final MindMapTemplateService mindMapTemplateService;
    private final MindMapDraftService mindMapDraftService;

    @Autowired
    public CloudMigrationServiceImpl(@ComponentImport @NonNull ActiveObjects ao,
                                     @NonNull MindMapTemplateService mindMapTemplateService,
                                     @NonNull MindMapDraftService mindMapDraftService) {
        this.ao = ao;
        this.mindMapTemplateService = mindMapTemplateService;
        this.mindMapDraftService = mindMapDraftService;
    }

    @Override
    public void onStartAppMigration(AppCloudMigrationGateway gateway, String transferId, MigrationDetailsV1 migrationDetails) {
        // Copies each template field by field into its migration form, so the DTO, not the stored
        // template, is what gets serialized.
        List<TemplateMigrationDto> templates = mindMapTemplateService.getAllTemplatesForCloudMigration().stream()
                .map(t -> new TemplateMigrationDto(t.getKey(), t.getName(), t.getMap(), t.getOwner(), t.getShared()))
                .collect(Collectors.toList());
        // If this upload fails, the exception propagates and the drafts are never sent.
        upload(gateway, transferId, Constants.MIGRATION_LABEL_TEMPLATES, templates);

        // Yields one entry per user, in sorted order; for example, two drafts by the same user
        // produce a single entry that holds both.
        List<DraftsByUserMigrationDto> drafts = getDraftUserNames().stream()
                .map(userName -> new DraftsByUserMigrationDto(userName, mindMapDraftService.getDraftsForCloudMigration(userName)))
                .collect(Collectors.toList());
        upload(gateway, transferId, Constants.MIGRATION_LABEL_DRAFTS, drafts);

        // The draft count here is the number of users, not the number of drafts.
        log.info("Migration {}: {} templates and drafts of {} users sent.", transferId, templates.size(), drafts.size());
    }

    @Override
    public String getCloudAppKey() {
        return Constants.NAMYMAP_APP_KEY;
    }

    @Override
    public String getServerAppKey() {
        return Constants.NAMYMAP_APP_KEY;
    }

    /**
     * App data, plus the mapping of page ids and user names, which the drafts refer to.
     */
    @Override
    public Set<AccessScope> getDataAccessScopes() {
        return EnumSet.of(AccessScope.APP_DATA_OTHER, AccessScope.MIGRATION_TRACING_PRODUCT,
                AccessScope.MIGRATION_TRACING_IDENTITY);
    }

    /**
     * The users who have drafts, read from the draft keys ({@code pageId|user|name}).
     */
    private Set<String> getDraftUserNames() {
        // Loads every draft entity in a single query, keeps the user names from the keys that
        // parse, and lets the TreeSet drop duplicate names and sort them.
        return Arrays.stream(ao.find(MindMapDraftAo.class, Query.select()))
                .map(draft -> parseKey(draft.getKey()))
                .filter(Objects::nonNull)
                .map(PageAutoSaveData::getUserName)
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Returns null when fromKey rejects a key with NumberFormatException, so getDraftUserNames
     * skips that draft instead of failing the whole migration; other exceptions are not caught.
     */
    private static PageAutoSaveData parseKey(String key) {
        try {
            return PageAutoSaveData.fromKey(key, null);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void upload(AppCloudMigrationGateway gateway, String transferId, String label, Object data) {
        // Try-with-resources closes the app-data stream after writing, even when the write throws.
        try (OutputStream out = gateway.createAppData(transferId, label)) {
            Constants.OBJECT_MAPPER.writeValue(out, data);
        } catch (IOException e) {
            // Wraps an IOException from opening or writing the stream and names the label, so the
            // log shows whether templates or drafts failed.
            throw new NamymapException("Cannot send the migration data " + label, e);
        }
    }
}
