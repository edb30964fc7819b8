/*
 * Writes the current mind-map format version into a JSON root object, either in place on a parsed
 * tree or by parsing a string, stamping it and serializing it again; a null string gives null.
 */
package cz.norratix.namymap.common;

import com.fasterxml.jackson.databind.node.ObjectNode;

import cz.norratix.namymap.common.enums.MindmapFormatVersion;

import java.io.IOException;

import org.apache.commons.lang3.Validate;

public final class InfrastructureUtil {

	private InfrastructureUtil() {
		throw new UnsupportedOperationException("Cannot create an instance of InfrastructureUtil.");
	}

	public static void addMindmapFormatVersion(ObjectNode rootNode) {
		Validate.notNull(rootNode);

		// Overwrites any existing value; the key matches Constants.MIND_MAP_FORMAT_VERSION_PARAM.
		rootNode.put("formatVersion", MindmapFormatVersion.CURRENT.getValue());
	}

	public static String addMindmapFormatVersion(String stringifiedMindmapJson) throws IOException {
		if (stringifiedMindmapJson != null) {
			ObjectNode rootNode = (ObjectNode)Constants.OBJECT_MAPPER.readTree(stringifiedMindmapJson);

			addMindmapFormatVersion(rootNode); // Add version of mind map format

			return rootNode.toString();
		} else {
			return null;
		}
	}
}
