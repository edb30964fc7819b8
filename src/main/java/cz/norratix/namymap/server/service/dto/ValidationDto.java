/*
 * Lombok-generated holder for one validity flag.
 */
package cz.norratix.namymap.server.service.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ValidationDto {

	/**
	 * Stays false unless set explicitly.
	 */
	private boolean valid = false;

}
