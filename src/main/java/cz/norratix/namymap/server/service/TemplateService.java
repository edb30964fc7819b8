/*
 * Contract for a mind map template store addressed by string key: list, read, save or update,
 * rename and remove templates, and wrap a template's map as an AttachmentLoadObject.
 */
package cz.norratix.namymap.server.service;

import cz.norratix.namymap.server.model.AttachmentLoadObject;
import cz.norratix.namymap.server.model.NamymapTemplate;
import cz.norratix.namymap.server.service.dto.TemplateDto;

import java.io.IOException;
import java.util.List;

public interface TemplateService {
    public List<NamymapTemplate> getAllTemplates();
    public TemplateDto saveOrUpdateTemplate(NamymapTemplate template);
    public TemplateDto saveOrUpdateTemplate(String key, String name, String mindmap);
    public AttachmentLoadObject getTemplateAttachmentLoadObject(String key) throws IOException;
    public NamymapTemplate getTemplate(String key);
    public void remove(String key);
    public void rename(String key, String name);
}
