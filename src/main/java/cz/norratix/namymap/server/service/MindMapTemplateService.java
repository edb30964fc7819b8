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
	 * The template name identifies the record, so an existing name updates that template instead
	 * of creating a new one.
	 */
	public TemplateDto createOrUpdateTemplate(String templateName, String templateDescription, 
			String templateData, Boolean published);
	
	public AttachmentLoadObject getTemplateAttachmentLoadObject(String resourcePath) throws IOException;
	
	public NamymapTemplate getTemplate(String templateName);
	
	public void deleteTemplate(String templateName);
	
	public void renameTemplate(String oldName, String newName);
	
	/**
	 * Returns the templates as a set, so equal templates appear only once.
	 */
	public Set<NamymapTemplate> getAllTemplatesForCloudMigration();
	
	public void migrateTemplatesToActiveObjects();
	
}
