/*
 * Stores named mind map templates as ActiveObjects rows found by a string key, and moves templates
 * of the older Bandana store into them. Creation and update both go through
 * createOrUpdateTemplate, which calls createTemplate for a blank key (a random UUID key, with the
 * current user as owner) and updateTemplate otherwise. Reads convert each row through toTemplate,
 * which upgrades the stored JSON to the current format, so a row that cannot be converted makes
 * the read throw. Lookup, deletion and renaming use findTemplate, and a blank key passed to them
 * is logged and ignored rather than thrown.
 */
package cz.norratix.namymap.server.service.impl;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.bandana.BandanaManager;
import com.atlassian.confluence.setup.bandana.ConfluenceBandanaContext;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import cz.norratix.namymap.common.EasyMindVersionConverter;
import cz.norratix.namymap.common.exception.EasyMindException;
import cz.norratix.namymap.server.model.AttachmentLoadObject;
import cz.norratix.namymap.server.model.AttachmentObject;
import cz.norratix.namymap.server.model.NamymapTemplate;
import cz.norratix.namymap.server.model.ao.MindMapTemplateAo;
import cz.norratix.namymap.server.service.MindMapTemplateService;
import cz.norratix.namymap.server.service.TemplateService;
import cz.norratix.namymap.server.service.dto.TemplateDto;
import cz.norratix.namymap.server.utils.AoUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.NonNull;

import net.java.ao.Query;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stores mind map templates in ActiveObjects. Templates are addressed by their key.
 */
@Component
public class MindMapTemplateServiceImpl implements MindMapTemplateService {

    private static final Logger log = LoggerFactory.getLogger(MindMapTemplateServiceImpl.class);
    /**
     * Where the older store (TemplateServiceImpl) keeps all templates in the global Bandana context.
     */
    private static final String LEGACY_KEY_TEMPLATES = "cz.norratix.namymap.model.template.all";

    private final ActiveObjects ao;
    /**
     * In this class it is used only by the migration, to read the older templates.
     */
    private final TemplateService legacyTemplateService;
    private final BandanaManager bandanaManager;

    @Autowired
    public MindMapTemplateServiceImpl(@ComponentImport @NonNull ActiveObjects ao,
                                      @NonNull TemplateService legacyTemplateService,
                                      @ComponentImport @NonNull BandanaManager bandanaManager) {
        this.ao = ao;
        this.legacyTemplateService = legacyTemplateService;
        this.bandanaManager = bandanaManager;
    }

    /**
     * All templates, sorted by name ignoring case.
     */
    @Override
    public List<NamymapTemplate> getAllTemplates() {
        // Every row is loaded and converted before sorting. For example, names beta, Alpha and
        // Gamma come back as Alpha, beta, Gamma.
        return Arrays.stream(ao.find(MindMapTemplateAo.class, Query.select()))
                .map(MindMapTemplateServiceImpl::toTemplate)
                .sorted(Comparator.comparing(NamymapTemplate::getName, String.CASE_INSENSITIVE_ORDER))
                .collect(Collectors.toList());
    }

    /**
     * A blank key creates a template under a new key, owned by the current user; a new template
     * with a blank name is rejected and its key is null. Otherwise the template with the key gets
     * the map, the name if not blank, and the shared flag; an unknown key changes nothing.
     */
    @Override
    public TemplateDto createOrUpdateTemplate(String key, String name, String mindmap, Boolean shared) {
        // The map is required both on create and on update; a blank one throws before the key is
        // looked at.
        Validate.notBlank(mindmap);

        final String updatedKey;
        if (StringUtils.isBlank(key)) {
            // Null when the name is blank, and the DTO then carries a null key.
            updatedKey = createTemplate(name, mindmap, shared);
        } else {
            updateTemplate(key, name, mindmap, shared);
            // The given key is returned even when no template had it.
            updatedKey = key;
        }
        return TemplateDto.builder().key(updatedKey).build();
    }

    @Override
    public AttachmentLoadObject getTemplateAttachmentLoadObject(String key) throws IOException {
        // A blank key and an unknown key both throw here, unlike getTemplate, which returns null.
        Validate.notBlank(key);
        NamymapTemplate template = getTemplate(key);
        Validate.notNull(template, "Template with key: %s has not been found", key);

        // A template has no stored version, so the load object gets version "0" and the current
        // time.
        final AttachmentObject templateFile = new AttachmentObject();
        templateFile.setDate(new Date());
        templateFile.setFileVersion("0");
        // The map has already been converted to the current format by toTemplate.
        templateFile.setJson(template.getMap());
        return AttachmentLoadObject.fromAttachmentObject(templateFile);
    }

    /**
     * The template with the key, or null.
     */
    @Override
    public NamymapTemplate getTemplate(String key) {
        // A blank key is logged and answered with null instead of throwing.
        if (StringUtils.isBlank(key)) {
            log.error("Parameter 'key' is required.");
            return null;
        }
        return findTemplate(key).map(MindMapTemplateServiceImpl::toTemplate).orElse(null);
    }

    @Override
    public void deleteTemplate(String key) {
        if (StringUtils.isBlank(key)) {
            log.error("Parameter 'key' is required.");
            return;
        }
        // An unknown key deletes nothing.
        findTemplate(key).ifPresent(ao::delete);
    }

    /**
     * Gives the template with the key the new name.
     */
    @Override
    public void renameTemplate(String key, String name) {
        // Each failed check is logged and ends the call without any change; a valid new name is
        // saved as given.
        if (StringUtils.isBlank(key)) {
            log.error("Parameter 'key' is required.");
            return;
        }
        if (StringUtils.isBlank(name)) {
            log.error("Parameter 'name' is required.");
            return;
        }
        Optional<MindMapTemplateAo> template = findTemplate(key);
        if (!template.isPresent()) {
            log.error("Template with the given key does not exist.");
            return;
        }
        template.get().setName(name);
        template.get().save();
    }

    @Override
    public Set<NamymapTemplate> getAllTemplatesForCloudMigration() {
        // The list is copied into a set, so the name order is lost and templates that are equal
        // under NamymapTemplate's equals appear once.
        return new HashSet<>(getAllTemplates());
    }

    /**
     * Moves the templates of the older Bandana store into ActiveObjects under their keys and clears
     * the Bandana entry, so a second run finds nothing to move. The older store showed every
     * template to everyone, so moved templates are shared and have no owner.
     */
    @Override
    public void migrateTemplatesToActiveObjects() {
        // With no Bandana entry there is nothing to move, and legacyTemplateService is not asked.
        if (bandanaManager.getValue(ConfluenceBandanaContext.GLOBAL_CONTEXT, LEGACY_KEY_TEMPLATES) == null) {
            return;
        }
        int moved = 0;
        for (NamymapTemplate legacy : legacyTemplateService.getAllTemplates()) {
            // Templates with a blank key are skipped, and a key already in ActiveObjects keeps its
            // existing row and is not counted.
            if (StringUtils.isNotBlank(legacy.getKey()) && !findTemplate(legacy.getKey()).isPresent()) {
                MindMapTemplateAo template = AoUtil.getByKeyOrCreate(ao, MindMapTemplateAo.class, legacy.getKey());
                template.setName(legacy.getName());
                template.setJson(legacy.getMap());
                template.setShared(Boolean.TRUE);
                // The date is the time of the migration, not the template's original date.
                template.setDate(new Date());
                template.save();
                moved++;
            }
        }
        // The entry is cleared even if some templates were skipped, so those are not tried again
        // on a later run.
        bandanaManager.removeValue(ConfluenceBandanaContext.GLOBAL_CONTEXT, LEGACY_KEY_TEMPLATES);
        log.info("{} templates moved from Bandana to ActiveObjects.", moved);
    }

    private Optional<MindMapTemplateAo> findTemplate(String key) {
        return AoUtil.getByKey(ao, MindMapTemplateAo.class, key);
    }

    private String createTemplate(String name, String mindmap, Boolean shared) {
        if (StringUtils.isBlank(name)) {
            log.error("Parameter 'name' is required.");
            return null;
        }
        // A random UUID key will in practice not match an existing row, so getByKeyOrCreate
        // creates a new one.
        String key = UUID.randomUUID().toString();
        // Without a signed-in user, the owner is stored as null.
        ConfluenceUser user = AuthenticatedUserThreadLocal.get();

        MindMapTemplateAo template = AoUtil.getByKeyOrCreate(ao, MindMapTemplateAo.class, key);
        template.setName(name);
        template.setJson(mindmap);
        template.setOwner(user != null ? user.getName() : null);
        // The shared flag is stored as given, including null.
        template.setShared(shared);
        template.setDate(new Date());
        template.save();
        return key;
    }

    private void updateTemplate(String key, String name, String mindmap, Boolean shared) {
        Optional<MindMapTemplateAo> found = findTemplate(key);
        if (!found.isPresent()) {
            log.warn("Template {} does not exist, nothing updated.", key);
            return;
        }
        MindMapTemplateAo template = found.get();
        // A blank name keeps the old one, but the map, the shared flag and the date are replaced
        // on every update.
        if (StringUtils.isNotBlank(name)) {
            template.setName(name);
        }
        template.setJson(mindmap);
        template.setShared(shared);
        template.setDate(new Date());
        template.save();
    }

    /**
     * The template with its map converted to the current mind map format.
     */
    private static NamymapTemplate toTemplate(MindMapTemplateAo entity) {
        NamymapTemplate template = new NamymapTemplate();
        template.setKey(entity.getKey());
        template.setName(entity.getName());
        template.setOwner(entity.getOwner());
        template.setShared(entity.getShared());
        try {
            // The conversion runs on every read, so the template comes back in the current format
            // while the row keeps its stored JSON.
            template.setMap(EasyMindVersionConverter.convertFromString(entity.getJson()));
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so a single row that cannot be converted
            // makes getAllTemplates fail as a whole.
            throw new EasyMindException("Cannot convert a mind map from old Easy Mind version.", e);
        }
        return template;
    }
}
