package cz.norratix.namymap.common.expimp.xmind.json;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * The side children of an EasyMind topic. Nothing here reads them, so their JSON, whatever its
 * shape, is kept as it came and written back unchanged.
 */
public class EasySideChildren implements Serializable {

    private final JsonNode json;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public EasySideChildren(JsonNode json) {
        this.json = json;
    }

    @JsonValue
    public JsonNode getJson() {
        return json;
    }
}
