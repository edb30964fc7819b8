package cz.norratix.namymap.common.expimp.xmind.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads a boolean token, or text such as "true". When the parser cannot supply one, the result is
 * false, so one bad flag does not abort the whole read.
 */
public class EasyStyleDeserializer extends JsonDeserializer<Boolean> {

    private static final Logger log = LoggerFactory.getLogger(EasyStyleDeserializer.class);

    @Override
    public Boolean deserialize(JsonParser jsonParser, DeserializationContext context) {
        boolean value;
        try {
            value = jsonParser.getValueAsBoolean();
        } catch (IOException e) {
            // Logged only at trace level, so coerced values go unnoticed at normal log levels.
            log.trace("Error while getting boolean value. Set false.", e);
            value = false;
        }
        return value;
    }
}
