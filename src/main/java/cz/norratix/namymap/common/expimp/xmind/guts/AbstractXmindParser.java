package cz.norratix.namymap.common.expimp.xmind.guts;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import cz.norratix.namymap.common.expimp.xmind.json.EasyStyleDeserializer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * What the XMind parsers share: reading one zip entry and the mapper for the EasyMind JSON.
 */
public abstract class AbstractXmindParser {

    /**
     * Reads the current entry of the zip into memory. The returned stream supports mark/reset,
     * and closing it leaves the zip stream open.
     */
    protected InputStream getInputStream(ZipInputStream zis) throws IOException {
        return new ByteArrayInputStream(zis.readAllBytes());
    }

    /**
     * Unknown keys are skipped, and Boolean values that cannot be read become false.
     */
    protected ObjectMapper initObjectMapperForDeserialization() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        SimpleModule module = new SimpleModule("BooleanDeserializerModule");
        module.addDeserializer(Boolean.class, new EasyStyleDeserializer());
        mapper.registerModule(module);

        return mapper;
    }
}
