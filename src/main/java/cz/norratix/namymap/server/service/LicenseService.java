package cz.norratix.namymap.server.service;

import cz.norratix.namymap.server.service.dto.LicenseDto;

/**
 * Licensing Service
 */
public interface LicenseService {
	/**
	 * Retrieves {@link LicenseDto} with license information
	 * @return {@link LicenseDto} with license information
	 */
	public LicenseDto getLicense();
}
