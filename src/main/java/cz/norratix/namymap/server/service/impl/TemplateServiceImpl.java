/*
 * Stores mind map templates as one HashMap from key to NamymapTemplate under a single global
 * Bandana key. Every read goes through getAllTemplatesHashMap, which resets a missing or
 * non-HashMap value to an empty map and returns a new map of templates converted to the current
 * EasyMind format. Writes edit that converted copy, so after any change the stored templates are
 * in converted form too. The mutating methods are synchronized on the instance so that their
 * read-modify-write cycles do not interleave.
 */
package cz.norratix.namymap.server.service.impl;

import com.atlassian.bandana.BandanaManager;
import com.atlassian.confluence.setup.bandana.ConfluenceBandanaContext;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.norratix.namymap.common.EasyMindVersionConverter;
import cz.norratix.namymap.common.exception.EasyMindException;
import cz.norratix.namymap.server.model.AttachmentLoadObject;
import cz.norratix.namymap.server.model.AttachmentObject;
import cz.norratix.namymap.server.model.NamymapTemplate;
import cz.norratix.namymap.server.service.TemplateService;
import cz.norratix.namymap.server.service.dto.TemplateDto;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TemplateServiceImpl implements TemplateService {
    private static final Logger log = LoggerFactory.getLogger(TemplateServiceImpl.class);
    /**
     * All templates live in one map under this key in the global Bandana context, so every change
     * rewrites the whole map, one change at a time.
     */
    private static final String KEY_TEMPLATES = "cz.norratix.namymap.model.template.all";

    private final BandanaManager bandanaManager;

    @Autowired
    public TemplateServiceImpl(@ComponentImport @NonNull BandanaManager bandanaManager) {
        if (bandanaManager == null) {
            throw new NullPointerException("bandanaManager");
        }
        this.bandanaManager = bandanaManager;
    }

    @Override
    public List<NamymapTemplate> getAllTemplates(){
        // Sorted by name ignoring case, so "alpha", "Beta", "gamma" come out in that order.
        return Optional.ofNullable(getAllTemplatesHashMap()).orElse(new HashMap<>()).values().stream()
                .sorted((o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()))
                .collect(Collectors.toList());
    }

    /**
     * Saves new template. Updates only map and name of existing template.
     * Check key parameter to distinguish.
     *
     * @param template
     * @return TemplateDto
     */
    @Override
    public TemplateDto saveOrUpdateTemplate(NamymapTemplate template) {
        // The template's key alone decides between creating and updating.
        return saveOrUpdateTemplate(template.getKey(), template.getName(), template.getMap());
    }

    /**
     * Saves new template. Updates only map and name of existing template.
     * Check key parameter to distinguish.
     *
     * @param key
     * @param name
     * @param mindmap
     * @return TemplateDto
     */
    @Override
    public TemplateDto saveOrUpdateTemplate(String key, String name, String mindmap) {
        // A null map throws NullPointerException and a blank one IllegalArgumentException, checked
        // before either path, so updates cannot clear a map.
        Validate.notBlank(mindmap);

        final String updatedKey;
        // A blank key creates a new template; saveTemplate returns null for a blank name, and the
        // DTO then carries a null key.
        if(StringUtils.isBlank(key)) {
            updatedKey = saveTemplate(name, mindmap);
        } else {
            // The given key comes back even when no template has it, in which case nothing is
            // stored.
            updatedKey = updateTemplate(key, name, mindmap);
        }

        return TemplateDto.builder().key(updatedKey).build();
    }

    @Override
    public AttachmentLoadObject getTemplateAttachmentLoadObject(String key) throws IOException {
        Validate.notBlank(key);

        NamymapTemplate template = getTemplate(key);
        // A missing template throws NullPointerException with the key filled into the message.
        Validate.notNull(template, "Template with key: %s has not been found", key);

        final AttachmentObject templateFile = new AttachmentObject();
        templateFile.setDate(new Date());
        // Every template is presented as file version "0" dated now.
        templateFile.setFileVersion("0");
        templateFile.setJson(template.getMap());

        return AttachmentLoadObject.fromAttachmentObject(templateFile);
    }

    @Override
    public NamymapTemplate getTemplate(String key) {
        // Null, not an exception, on a blank key or, further down, an unknown key.
        if(StringUtils.isBlank(key)) {
            log.error("Parameter 'key' is required.");
            return null;
        }

        // Even a single lookup reads and converts the whole template map.
        Map<String, NamymapTemplate> templates = getAllTemplatesHashMap();
        return templates.get(key);
    }

    @Override
    public synchronized void remove(String key) {
        if(StringUtils.isBlank(key)) {
            log.error("Parameter 'key' is required.");
            return;
        }

        Map<String, NamymapTemplate> templates = getAllTemplatesHashMap();
        // Removing an unknown key still rewrites the stored map.
        templates.remove(key);
        setAllTemplatesHashMap(templates);
    }

    @Override
    public synchronized void rename(String key, String name) {
        if(StringUtils.isBlank(key)) {
            log.error("Parameter 'key' is required.");
            return;
        }

        if(StringUtils.isBlank(name)) {
            log.error("Parameter 'name' is required.");
            return;
        }

        Map<String, NamymapTemplate> templates = getAllTemplatesHashMap();
        NamymapTemplate template = templates.get(key);
        if (template == null) {
            log.error("Template with the given key does not exist.");
            return;
        }
        // Only the name changes here, but every other template is stored back in converted form as
        // well.
        template.setName(name);
        setAllTemplatesHashMap(templates);
    }

    /**
     * retrieves or creates map of all namymap templates
     * @return templates by key
     */
    private Map<String, NamymapTemplate> getAllTemplatesHashMap(){
        // a missing or incompatible stored value is replaced by an empty map
        Object o = bandanaManager.getValue(ConfluenceBandanaContext.GLOBAL_CONTEXT, KEY_TEMPLATES);
        // Any other Map type counts as incompatible too, and its contents are discarded in favour
        // of an empty HashMap.
        if (!(o instanceof HashMap)) {
            bandanaManager.removeValue(ConfluenceBandanaContext.GLOBAL_CONTEXT, KEY_TEMPLATES);
            HashMap<String, NamymapTemplate> templates = new HashMap<String, NamymapTemplate>();
            setAllTemplatesHashMap(templates);
        }
        // Read again from Bandana so that a value just reset is picked up; a conversion failure in
        // any one entry makes the whole read throw.
        return ((HashMap<String, NamymapTemplate>)
                bandanaManager.getValue(ConfluenceBandanaContext.GLOBAL_CONTEXT, KEY_TEMPLATES))
                .entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, TemplateServiceImpl::convertTemplateToCurrentVersion));
    }

    /**
     * Converts a stored template entry to NamymapTemplate (falling back to a generic map when the stored
     * value is of another class) and converts its mind map to the current EasyMind format.
     * @param entry
     * @return converted template
     */
    private static NamymapTemplate convertTemplateToCurrentVersion(@NonNull Map.Entry<String, NamymapTemplate> entry) {
        if (entry == null) {
            throw new NullPointerException("entry");
        }

        NamymapTemplate template;
        // Because of type erasure the cast to NamymapTemplate happens at this assignment, so a
        // stored value of another class fails here and not where the map was read.
        try {
            template = entry.getValue();
        }catch (ClassCastException ignored){
            ObjectMapper oMapper = new ObjectMapper();
            @SuppressWarnings("unchecked")
            Map<String,String> properties = oMapper.convertValue(entry.getValue(), Map.class);
            template = new NamymapTemplate();
            template.setName(properties.get("name"));
            template.setKey(properties.get("key"));
            template.setMap(properties.get("map"));
        }
        //attempt to parse map from old easymind version
        try {
            // Runs on every read; the resulting map replaces the template's map text.
            String convertedMap = EasyMindVersionConverter.convertFromString(template.getMap());
            template.setMap(convertedMap);
        } catch (IOException e) {
            throw new EasyMindException("Cannot convert a mind map from old Easy Mind version.", e);
        }

        return template;
    }

    private void setAllTemplatesHashMap(Map<String, NamymapTemplate> hashMap){
        bandanaManager.setValue(ConfluenceBandanaContext.GLOBAL_CONTEXT, KEY_TEMPLATES, hashMap);
    }

    private synchronized String saveTemplate(String name, String mindmap) {
        if(StringUtils.isBlank(name)) {
            log.error("Parameter 'name' is required.");
            // A blank name stores nothing and returns null.
            return null;
        }

        // The key is the decimal hashCode of the name followed by the current epoch milliseconds,
        // so it may start with a minus sign.
        String hashBase = name + (new Date()).getTime();
        String key = String.valueOf(hashBase.hashCode());

        NamymapTemplate newTemplate = new NamymapTemplate();
        newTemplate.setName(name);
        newTemplate.setMap(mindmap);
        newTemplate.setKey(key);

        Map<String, NamymapTemplate> templates = getAllTemplatesHashMap();
        templates.put(newTemplate.getKey(), newTemplate);
        setAllTemplatesHashMap(templates);

        return key;
    }

    private synchronized String updateTemplate(String key, String name, String mindmap) {
        Validate.notBlank(key);

        NamymapTemplate template = getTemplate(key);
        if(null != template) {
            // A blank name keeps the old name, while the map is always replaced.
            if(!StringUtils.isBlank(name)) {
                template.setName(name);
            }
            template.setMap(mindmap);

            // The template from getTemplate is put into a second fresh copy of the map, which then
            // replaces the stored one.
            Map<String, NamymapTemplate> templates = getAllTemplatesHashMap();
            templates.remove(key);
            templates.put(key, template);
            setAllTemplatesHashMap(templates);
        }

        return key;
    }
}
