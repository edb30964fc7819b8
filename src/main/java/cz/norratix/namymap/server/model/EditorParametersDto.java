/*
 * Holds the immutable parameter set for opening the mind map editor. It is built through the
 * Lombok builder, and any field left unset there stays null or false. force = true lets the
 * private no-arg constructor exist despite the final fields by setting them to those defaults.
 */
package cz.norratix.namymap.server.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@NoArgsConstructor(access = AccessLevel.PRIVATE, force = true)
public class EditorParametersDto {

	private final boolean isViewMode;

	private final String templateAction;

	private final String pageId;

	private final String mindmapName;

	private final String templateKey;

	private final boolean isCopyMode;

	private final boolean isImportMode;

	private final boolean isEditorMode;

	private final String lastPage;

	private final LegacyExternalStorage legacyExternalStorage;

	private final MindmapPreload mindmapPreload;
}
