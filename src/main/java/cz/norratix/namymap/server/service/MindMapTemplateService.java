package cz.norratix.namymap.server.service;

import cz.norratix.namymap.server.model.AttachmentLoadObject;
import cz.norratix.namymap.server.model.NamymapTemplate;
import cz.norratix.namymap.server.service.dto.TemplateDto;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * CRUD service for transport templates
 */
public interface MindMapTemplateService {

	public List<NamymapTemplate> getAllTemplates();
	
	/**
	 * The template key identifies the record, so a given key updates that template instead
	 * of creating a new one.
	 */
	public TemplateDto createOrUpdateTemplate(String key, String name, 
			String mindmap, Boolean shared);
	
	public AttachmentLoadObject getTemplateAttachmentLoadObject(String key) throws IOException;
	
	public NamymapTemplate getTemplate(String key);
	
	public void deleteTemplate(String key);
	
	public void renameTemplate(String key, String name);
	
	/**
	 * Returns the templates as a set, so equal templates appear only once.
	 */
	public Set<NamymapTemplate> getAllTemplatesForCloudMigration();
	
	public void migrateTemplatesToActiveObjects();
	
}
