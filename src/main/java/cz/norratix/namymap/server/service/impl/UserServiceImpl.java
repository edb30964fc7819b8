/*
 * Stores per-user properties as JSON strings in the global plugin settings and reports the current
 * user's locale. Both getUserProperty and createUserProperty build their storage key through
 * createUserPropertyKey, so they need an authenticated user on the calling thread, and each user
 * only sees keys built from their own user key. createUserProperty wraps the value in a DTO
 * stamped with a creation time and serializes it. getUserProperty reads the same key back and
 * deserializes it. It returns null when nothing is stored, when the stored value is not a String,
 * or when parsing fails.
 */
package cz.norratix.namymap.server.service.impl;

import com.atlassian.confluence.languages.LocaleManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.sal.api.pluginsettings.PluginSettings;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.norratix.namymap.common.dto.UserPropertyDto;
import cz.norratix.namymap.server.service.UserService;

import java.io.IOException;
import java.util.Date;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementation of {@link UserService}.
 */
@ExportAsService
@Component
public class UserServiceImpl implements UserService {

	private static final Logger log = LoggerFactory.getLogger(UserServiceImpl.class);

	private final transient LocaleManager localeManager;

	private final ObjectMapper objectMapper;
	/**
	 * Global settings are shared by all users; per-user separation comes only from the user key
	 * embedded in each settings key.
	 */
	private final PluginSettings pluginSettings;

	@Autowired
	public UserServiceImpl(@ComponentImport @NonNull LocaleManager localeManager,
						   @ComponentImport @NonNull PluginSettingsFactory pluginSettingsFactory) {
		this.localeManager = localeManager;
		pluginSettings = pluginSettingsFactory.createGlobalSettings();
		objectMapper = new ObjectMapper();
	}

	@Override
	public String getUserLanguage() {
		ConfluenceUser user = AuthenticatedUserThreadLocal.get();
		// The result is Locale.toString, such as "en_GB" for British English.
		return localeManager.getLocale(user).toString();
	}

	@Override
	public UserPropertyDto getUserProperty(String propertyKey) {
		try {
			Object jsonString = pluginSettings.get(createUserPropertyKey(propertyKey));
			// Also covers a missing key, since null is never an instance of String.
			if (!(jsonString instanceof String)) {
				return null;
			}
			return objectMapper.readValue((String) jsonString, UserPropertyDto.class);
		} catch (IOException e) {
			log.error("Error reading user property: {}", propertyKey, e);
			return null;
		}
	}

	@Override
	public UserPropertyDto createUserProperty(String propertyKey, Object value) {
		UserPropertyDto userPropertyDto = new UserPropertyDto();
		userPropertyDto.setValue(value);
		userPropertyDto.setKey(propertyKey);
		userPropertyDto.setCreatedDate(new Date().toString());
		try {
			// If serialization fails, the error is only logged and the DTO is still returned, even
			// though nothing was stored.
			pluginSettings.put(createUserPropertyKey(propertyKey), objectMapper.writeValueAsString(userPropertyDto));
		} catch (JsonProcessingException e) {
			log.error("Error creating user property: {}", propertyKey, e);
		}
		return userPropertyDto;
	}

	private String createUserPropertyKey(String propertyKey) {
		// Example: user key "abc" and property "theme" give "User_abc_Property_theme".
		return String.format("User_%s_Property_%s", AuthenticatedUserThreadLocal.get().getKey().getStringValue(), propertyKey);
	}

}
