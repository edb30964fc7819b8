/*
 * Shared constants: JSON field names, request and macro parameter names, MIME types, date formats
 * and defaults, plus one Jackson ObjectMapper configured once when the class loads. Every other
 * member is a plain String or int; only OBJECT_MAPPER carries state, and all its callers share it.
 */
package cz.norratix.namymap.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

public class Constants {

    // File extension
    public static final String IMAGE_FILE_EXT = ".png";
    /**
     * CommonUtil.getMindmapJsonAttachmentName does not append this; it returns the bare name.
     */
    public static final String JSON_FILE_EXT = ".json";

    // Mime types
    public static final String NAMYMAP_JSON_MIME_TYPE = "application/namymap+json";
    public static final String JSON_MIME_TYPE = "application/json";
    public static final String OCTET_STREAM_MIME_TYPE = "application/octet-stream";
    public static final String NAMYMAP_IMAGE_MIME_TYPE = "image/png";

    // Styles
    public static final String NOT_DEFINED_VALUE = "notDefined";
    /**
     * NOT_DEFINED_VALUE, above, is what EasyMindVersionConverter treats as an unset style
     * property, so such topics take their ancestor's value.
     */
    public static final String INHERITED_VALUE = "inherited";

    // Macro parameters
    public static final String MACRO_MINDMAP_NAME_PARAM = "name";

    // Names of json parameters used in Easy Mind
    public static final String MIND_MAP_WIDTH_PARAM = "width";
    /**
     * Dropped with formatVersion before CommonUtil.isMindmapContentSame compares documents; in the
     * version converter, its presence alone marks a document without formatVersion as current.
     */
    public static final String MIND_MAP_SERVER_PLUGIN_VERSION_PARAM = "pluginVersion";
    /**
     * The converter rewrites a document whenever this field's text differs from
     * MindmapFormatVersion.CURRENT; InfrastructureUtil writes the same key as a literal.
     */
    public static final String MIND_MAP_FORMAT_VERSION_PARAM = "formatVersion";
    /**
     * Removed only from the root topic's object before documents are compared.
     */
    public static final String MIND_MAP_TIMESTAMP_PARAM = "timestamp";
    /**
     * Both comparison and conversion expect this key to hold the top-level topic object.
     */
    public static final String MIND_MAP_ROOT_TOPIC_PARAM = "rootTopic";

    // Names of web request parameters used in Namymap
    public static final String HTTP_TEMPLATE_NAME = "templateName";
    public static final String HTTP_TEMPLATE_KEY = "templateKey";
    public static final String HTTP_TEMPLATE_SHARED = "templateShared";
    public static final String HTTP_TEMPLATE_ACTION = "templateAction";

    public static final String HTTP_ACTION_PARAM = "action";
    public static final String HTTP_VERSION_PARAM = "version";
    public static final String HTTP_STRINGIFIED_MINDMAP_JSON_PARAM = "stringifiedMindmapJson";
    public static final String HTTP_STRINGIFIED_MINDMAP_IMAGE_PARAM = "stringifiedMindmapImage";
    public static final String HTTP_FORMAT_PARAM = "format";
    public static final String HTTP_EDITOR_MODE_PARAM = "mode";
    public static final String HTTP_PAGE_ID_PARAM = "pageId";
    public static final String HTTP_MIND_MAP_NAME_PARAM = "mindmapName";
    public static final String HTTP_NEW_MIND_MAP_NAME_PARAM = "newMindmapName";
    public static final String HTTP_ADDON_CONTEXT_PATH_PARAM = "addonContextPath";
    public static final String HTTP_IS_BLUEPRINT_PARAM = "isBlueprint";
    public static final String HTTP_HAS_WRITE_PERMISSION_PARAM = "hasWritePermission";
    public static final String HTTP_LANGUAGE_PARAM = "language";
    public static final String HTTP_IS_ADMIN_PAGE = "isAdminPage";
    public static final String HTTP_PROPERTY_KEY = "propertyKey";
    public static final String HTTP_PROPERTY = "property";
    public static final String HTTP_LEGACY_EXTERNAL_STORAGE_PAGE_ID_PARAM = "legacyExternalStoragePageId";
    public static final String HTTP_LEGACY_EXTERNAL_STORAGE_MINDMAP_NAME_PARAM = "legacyExternalStorageMindmapName";
    public static final String HTTP_MINDMAP_PRELOAD_PAGE_ID_PARAM = "mindmapPreloadPageId";
    public static final String HTTP_MINDMAP_PRELOAD_MINDMAP_NAME_PARAM = "mindmapPreloadMindmapName";

    // Keys for object in bandana context
    public static final String BANDANA_CONTEXT_NAME = "cz.norratix.namymap.namymap-context";

    // Keys for object in context config map
    public static final String CONTEXT_PARAM_BASE_URL = "webAppContextPath";

    public static final String HTTP_LAST_PAGE_PARAM = "lastPage"; // TODO refactor
    public static final String HTTP_IS_VIEW_MODE_PARAM = "isViewMode"; // TODO refactor

    // Legacy Confluence macro parameters
    public static final String LEGACY_MACRO_MODEL_FILE_NAME = "modelFN";
    public static final String LEGACY_MACRO_MODEL_PAGE_ID = "modelPageId";

    // List of possible actions over stored templates (used in Namymap macro parameter)
    public static final String ACTION_GET_TEMPLATE = "get_template";
    public static final String ACTION_GET_TEMPLATE_LIST = "template_list";
    public static final String ACTION_GET_TEMPLATE_RENAME = "template_rename";
    public static final String ACTION_GET_TEMPLATE_REMOVE = "template_remove";
    public static final String ACTION_GET_TEMPLATE_EXISTS = "template_exists";

    // Namymap constants
    public static final String NAMYMAP_IDENTIFIER = "easyMindModel";
    public static final String NAMYMAP_APP_KEY = "cz.norratix.atlassian.plugin.easymind";

    // Boolean values
    public static final String TRUE = "true";
    /**
     * String forms of the booleans, for values passed as text.
     */
    public static final String FALSE = "false";

    // Date formats
    public static final String DATE_FORMAT_WITH_SECONDS = "dd.MM.yyyy HH:mm:ss";
    /**
     * Both patterns put the day before the month and use a 24-hour clock; they differ only in
     * showing seconds.
     */
    public static final String DATE_FORMAT_WITH_MINUTES = "dd.MM.yyyy HH:mm";

    // Standard Confluence headers
    public static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    public static final String AUTHORIZATION_HEADER = "Authorization";
    public static final String X_ATLASSIAN_HEADER = "X-Atlassian-Token";
    public static final String X_ATLASSIAN_HEADER_NOCHECK = "nocheck";

    // import/exports
    public static final String MIGRATION_EVENT_TYPE_APP_DATA_UPLOADED = "app-data-uploaded";
    public static final String MIGRATION_LABEL_DRAFTS = "drafts";
    public static final String MIGRATION_LABEL_TEMPLATES = "templates";

    // Cloud constants
    public static final String CLOUD_REQUEST_CONFLUENCE_BASE_URL_PARAM = "xdm_e";
    public static final String CLOUD_REQUEST_CONFLUENCE_CONTEXT_PATH_PARAM = "cp";
    /**
     * Same separator that CommonUtil.getFirstFontFamilyFromStringList splits on, written there as
     * a literal.
     */
    public static final String LIST_ELEMENT_SEPARATOR = ", ";

    // OAuth
    public static final String AUTHORIZATION_SERVER_URL = "https://oauth-2-authorization-server.services.atlassian.com";
    /**
     * A path starting with a slash, not an absolute URL like the values around it.
     */
    public static final String AUTHORIZATION_OAUTH_TOKEN_URL = "/oauth2/token";
    public static final String JWT_PUBLIC_KEY_URL = "https://connect-install-keys.atlassian.com";

    // Other
    public static final String DEFAULT_FONT_FAMILY = "Arial";
    /**
     * Placeholder font name that getFirstFontFamilyFromStringList replaces with
     * DEFAULT_FONT_FAMILY when it comes first in a list.
     */
    public static final String DEFAULT_EDITOR_FONT_FAMILY_ENUM = "default-font";
    public static final String MULTIPLE_CHARACTER_WILDCARD = "*";
    /**
     * Characters kept by truncateMindmapName before it appends "...", so a truncated name is 53
     * characters long.
     */
    public static final int MAX_MIND_MAP_NAME_LENGTH = 50;

    /**
     * Private so the class can't be instantiated from outside; unlike the other helper
     * constructors it doesn't throw.
     */
    private Constants() {
    }

    static {
        // Runs after the OBJECT_MAPPER initializer above, so the mapper exists here. With
        // AUTO_CLOSE_SOURCE on, readTree(InputStream) closes the stream once parsing ends, as
        // EasyMindVersionConverter.convertFromInputStream relies on; any change here affects every
        // user of the shared mapper.
        OBJECT_MAPPER.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);
    }
}
