/*
 * A Jackson deserializer that reads Boolean fields through the parser's own boolean coercion. When
 * reading the value throws an IOException, it logs at trace level and returns false, so the whole
 * document still loads.
 */
package cz.norratix.namymap.common.expimp.freeplane.guts;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EasyStyleDeserializer extends JsonDeserializer<Boolean> {

    private static final Logger log = LoggerFactory.getLogger(EasyStyleDeserializer.class);

    @Override
    public Boolean deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) {
        boolean value;
        try {
            // getValueAsBoolean coerces rather than rejecting non-boolean tokens, so only an I/O
            // failure reaches the fallback below.
            value = jsonParser.getValueAsBoolean();
        } catch (IOException e) {
            log.trace("Error while getting boolean value. Set false.", e);
            value = false;
        }

        return value;
    }

}
