/*
 * Request holder for a rename; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package cz.norratix.namymap.server.rest.dto;

import lombok.Data;

@Data
public class RenameMindmapDto {
	private Long pageId;
	private String name;
	private Long modelPageId;
	private String modelFileName;
	private String newName;
}
