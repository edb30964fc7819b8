/*
 * Carries a loaded mind map attachment as JSON. It copies the timestamp, the file version and the
 * parsed JSON body from an AttachmentObject, and then serializes itself with Jackson through the
 * getters Lombok generates.
 */
package cz.norratix.namymap.server.model;

import com.fasterxml.jackson.databind.ObjectMapper;

import cz.norratix.namymap.common.CommonUtil;

import java.io.IOException;
import java.util.Map;

import lombok.Data;

/**
 * Helper class.
 */
@Data
public class AttachmentLoadObject {

    /**
     * Milliseconds since the epoch, taken from Date.getTime().
     */
    private long date;

    private Map<String, Object> json;

    private String fileVersion;

    public static AttachmentLoadObject fromAttachmentObject(final AttachmentObject attachmentObject) throws IOException {
        final AttachmentLoadObject attachmentLoadObject = new AttachmentLoadObject();
        attachmentLoadObject.setDate(attachmentObject.getDate().getTime());
        attachmentLoadObject.setFileVersion(attachmentObject.getFileVersion());
        // The stored JSON string is parsed into a map, so it is written out as a nested object
        // rather than as an escaped string; a parse failure surfaces as IOException.
        attachmentLoadObject.setJson(CommonUtil.parseJson(attachmentObject.getJson()));

        return attachmentLoadObject;
    }

    /**
     * Jackson writes the date, json and fileVersion properties through the Lombok getters, using a
     * new ObjectMapper on each call.
     */
    public String toJsonString() throws IOException {
        final ObjectMapper jsonMapper = new ObjectMapper();

        return jsonMapper.writeValueAsString(this);
    }
}
