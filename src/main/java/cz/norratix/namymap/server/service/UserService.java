/*
 * Reads and creates user properties by key and gives the user's language, though no method takes a
 * user.
 */
package cz.norratix.namymap.server.service;

import cz.norratix.namymap.common.dto.UserPropertyDto;

public interface UserService {

	public UserPropertyDto getUserProperty(String key);
	
	public String getUserLanguage();
	
	public UserPropertyDto createUserProperty(String key, Object value);
}
