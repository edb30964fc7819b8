/*
 * Converts between Xmind JSON archives and EasyMind JSON in both directions. Import buffers the
 * whole zip in memory and reads it twice: first to collect entries under a resources path, which
 * decides which ModelMapper is built, then to find content.json. That file is deserialized and
 * mapped into an EasyDocument, and its default styles are reset to EasyMind values before the
 * topic tree is walked. While main topics are mapped, the shared default main and sub styles are
 * repainted with cycling line colours, so mapping order decides each topic's fallback fill. Export
 * maps an EasyDocument to XmindContentJson and writes image resources before content.json, because
 * writing a resource rewrites each image src; metadata and manifest entries follow.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.json;

import com.fasterxml.jackson.databind.ObjectMapper;

import cz.norratix.namymap.common.exception.EasyMindException;
import cz.norratix.namymap.common.expimp.xmind.XmindParsingException;
import cz.norratix.namymap.common.expimp.xmind.XmindUtils;
import cz.norratix.namymap.common.expimp.xmind.guts.AbstractXmindParser;
import cz.norratix.namymap.common.expimp.xmind.guts.ShapeType;
import cz.norratix.namymap.common.expimp.xmind.guts.StrokeType;
import cz.norratix.namymap.common.expimp.xmind.guts.XmindJsonModelMapperInitializer;
import cz.norratix.namymap.common.expimp.xmind.json.EasyDocument;
import cz.norratix.namymap.common.expimp.xmind.json.EasyStyle;
import cz.norratix.namymap.common.expimp.xmind.json.EasyTopic;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.MimeType;

/**
 * Class {@link XMindJsonParser} is responsible for parsing the Xmind content JSON file format
 * into an {@link XmindContentJson} POJO instance, converting it into the
 * {@link EasyDocument} POJO and into a map (serialized into JSON in pretty format).
 * It also converts an EasyMind document back into a Xmind archive.
 * <p/>
 * The {@link XmindContentJson} POJO instance is the source which is being converted to the
 * {@link EasyDocument} POJO instance - the mapping of most values is handled by the ModelMapper
 * module and its custom definitions, see the
 * {@link XmindJsonModelMapperInitializer#initializeModelMapperForXmindImport()} method.
 */
public class XMindJsonParser extends AbstractXmindParser implements XmindParser {

    private static final Logger log = LoggerFactory.getLogger(XMindJsonParser.class);

    /**
     * White and black are the fixed colour pair for default fills, fonts and borders; export falls
     * back to a black background, import to a white one.
     */
    private static final String WHITE_COLOR = "#FFFFFF";
    private static final String BLACK_COLOR = "#000000";
    /**
     * Kept as a String because the Xmind and EasyMind style properties it is written into take
     * string values.
     */
    private static final String DEFAULT_STROKE_WIDTH = "1";

    /**
     * Manifest naming content.json and metadata.json; at export it goes through readTree and is
     * written back out by the same ObjectMapper as the other entries.
     */
    private static final String MANIFEST = "{\"file-entries\":{\"content.json\":{},\"metadata.json\":{}}}";

    /**
     * The {@link ObjectMapper} instance which is used for serialization/deserialization.
     */
    final ObjectMapper mapper;

    /**
     * This mapper serves only the import side (content.json parsing and pretty printing); export
     * builds its own through initObjectMapperForDeserialization.
     */
    public XMindJsonParser() {
        this.mapper = new ObjectMapper();
    }

    @Override
    public String parseXMind(InputStream is) throws XmindParsingException {
        try {
            return parseXmindMap(is);
        } catch (IOException e) {
            log.error("Error occurred while parsing Xmind map.", e);
            throw new XmindParsingException("Error occurred while parsing Xmind map.", e);
        }
    }

    @Override
    public boolean isValidFormat(InputStream is) {
        try {
            parseXmindMap(is);
            return true;
        } catch (IOException e) {
            log.error("Error occurred while validating Xmind format.", e);
            return false;
        }
    }

    @Override
    public byte[] parseEasyMind(InputStream easyMindStream) throws XmindParsingException {

        // The 26-character random id replaces the EasyMind id as both the sheet id and the
        // metadata's active sheet id.
        String xmindId = XmindUtils.randomString(26);

        // Write files to output stream
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The zip stream must be closed by try-with-resources before baos.toByteArray() at the
        // end; only closing writes the zip's trailing directory, so bytes taken inside the block
        // would form an incomplete archive.
        try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(baos))) {


            // initialize model mapper for mapping EasyMind into Xmind
            ModelMapper modelMapper = XmindJsonModelMapperInitializer.initializeModelMapperForEasyMindExport();

            ObjectMapper objectMapper = initObjectMapperForDeserialization();

            // Parse file structure from EasyMind raw document
            EasyDocument easyDocument = objectMapper.readValue(easyMindStream, EasyDocument.class);

            // Null background becomes black before mapping, so the mapped sheet always carries a
            // background value.
            if (Objects.isNull(easyDocument.getBackgroundColor())) {
                easyDocument.setBackgroundColor(BLACK_COLOR);
            }

            // map EasyMind document into XmindContentJson object
            XmindContentJson xmindContent = modelMapper.map(easyDocument, XmindContentJson.class);

            XmindMetadataJson metadataJson = createXmindMetadata();
            // This first value is overwritten two lines below; both ids end up equal to xmindId,
            // which ties the metadata to the only sheet written.
            metadataJson.setActiveSheetId(xmindContent.getId());

            xmindContent.setId(xmindId); // replace the EasyMind id with a generated random one
            metadataJson.setActiveSheetId(xmindId);

            // Overwrites whatever the mapping put into the default styles; it needs
            // getDefaultStyles() and each of its four styles to have non-null properties after
            // mapping.
            setDefaultTheme(xmindContent);

            // Resources first: they rewrite each image src to its xap:resources path
            AtomicInteger counter = new AtomicInteger(1);
            // The counter starts at 1 and is shared by the whole recursion, so file names are
            // unique in the archive: the first image found becomes resources/image_1.<ext>, the
            // next image_2, and so on.
            createResourceEntry(counter, xmindContent.getRootTopic(), zos);

            // Write content to zip archive
            createZipEntry("content.json", objectMapper.writeValueAsBytes(Arrays.asList(xmindContent)), zos);
            createZipEntry("metadata.json", objectMapper.writeValueAsBytes(metadataJson), zos);
            createZipEntry("manifest.json", objectMapper.writeValueAsBytes(objectMapper.readTree(MANIFEST)), zos);


            zos.flush();
            baos.flush();
        } catch (IOException e) {
            log.error("Unable to parse given EasyMind stream.", e);
            throw new XmindParsingException("Unable to parse given EasyMind stream.", e);
        }

        return baos.toByteArray();
    }

    /**
     * Main and sub topics get white fill with black text, while central and floating topics get
     * black fill with white text. Main, central and floating topics get black borders, and only
     * sub topics get the underline shape.
     */
    private void setDefaultTheme(XmindContentJson xmindContentJson) {

        // set collors for default main topic
        xmindContentJson.getDefaultStyles().getDefaultMainTopicStyle().getProperties().setFillColor(WHITE_COLOR);
        xmindContentJson.getDefaultStyles().getDefaultMainTopicStyle().getProperties().setFontColor(BLACK_COLOR);
        xmindContentJson.getDefaultStyles().getDefaultMainTopicStyle().getProperties().setBorderLineColor(BLACK_COLOR);
        xmindContentJson.getDefaultStyles().getDefaultMainTopicStyle().getProperties().setBorderLineWidth(DEFAULT_STROKE_WIDTH);


        // set collors for default central topic
        xmindContentJson.getDefaultStyles().getDefaultCentralTopicStyle().getProperties().setFillColor(BLACK_COLOR);
        xmindContentJson.getDefaultStyles().getDefaultCentralTopicStyle().getProperties().setFontColor(WHITE_COLOR);
        xmindContentJson.getDefaultStyles().getDefaultCentralTopicStyle().getProperties().setBorderLineColor(BLACK_COLOR);


        // default floating topic colors
        xmindContentJson.getDefaultStyles().getDefaultFloatingTopic().getProperties().setFillColor(BLACK_COLOR);
        xmindContentJson.getDefaultStyles().getDefaultFloatingTopic().getProperties().setFontColor(WHITE_COLOR);
        xmindContentJson.getDefaultStyles().getDefaultFloatingTopic().getProperties().setBorderLineColor(BLACK_COLOR);


        //default sub topic colors
        xmindContentJson.getDefaultStyles().getDefaultSubTopicStyle().getProperties().setFillColor(WHITE_COLOR);
        xmindContentJson.getDefaultStyles().getDefaultSubTopicStyle().getProperties().setFontColor(BLACK_COLOR);
        xmindContentJson.getDefaultStyles().getDefaultSubTopicStyle().getProperties().setShape(ShapeType.UNDERLINE.getXmindShape());



    }

    /**
     * The creator name and version are fixed values, set the same way on every export.
     */
    private XmindMetadataJson createXmindMetadata() {
        XmindMetadataJson metadata = new XmindMetadataJson();
        metadata.setCreator(new Creator("EasyMind", "12.0.0"));
        return metadata;
    }

    /**
     * Each call writes one complete entry and closes it, so the next putNextEntry starts cleanly;
     * names are used as given.
     */
    private void createZipEntry(String sourceName, byte[] value, ZipOutputStream zos) throws IOException {
        ZipEntry entry = new ZipEntry(sourceName);
        zos.putNextEntry(entry);
        zos.write(value);
        zos.closeEntry();
        zos.flush();
    }

    /**
     * Pre-order walk: the topic's own image first, then attached children, then detached ones; it
     * assumes getAttached() and getDetached() are non-null whenever getChildren() is.
     */
    private void createResourceEntry(AtomicInteger counter, Topic topic, ZipOutputStream zos) {
        if (Objects.nonNull(topic.getImage())) {
            writeResourceEntry(counter, topic, zos);
        }

        if (Objects.nonNull(topic.getChildren()) && !topic.getChildren().getAttached().isEmpty()) {
            topic.getChildren().getAttached().forEach(attached -> createResourceEntry(counter, attached, zos));
        }

        if (Objects.nonNull(topic.getChildren()) && !topic.getChildren().getDetached().isEmpty()) {
            topic.getChildren().getDetached().forEach(detached -> createResourceEntry(counter, detached, zos));
        }
    }

    /**
     * Turns one data-URL image into an archive entry and points src at it; on any failure src is
     * cleared instead.
     */
    private void writeResourceEntry(AtomicInteger counter, Topic topic, ZipOutputStream zos) {
        String base64 = topic.getImage().getSrc();
        // A topic whose image has no src is left as it is and uses no counter number.
        if (Objects.isNull(base64)) {
            return;
        }
        // Group 1 is the MIME type, group 2 the payload, and matches() requires the whole src to
        // fit. For example, "data:image/png;base64,AAAA" gives mimeType "image/png" and data
        // "AAAA", while a plain http URL fails the match and goes to the else branch.
        String regex = "data:(image/.+);base64,(.+)";
        Matcher matcher = Pattern.compile(regex).matcher(base64);
        if (matcher.matches()) {
            try {
                String mimeType = matcher.group(1);
                String data = matcher.group(2);

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The basic Base64 decoder rejects characters outside its alphabet with
                // IllegalArgumentException, which the IOException catch below does not handle.
                bytes.write(Base64.getDecoder().decode(data));

                String fileExtension;
                // The subtype "svg+xml" is shortened to the extension svg. Other subtypes are used
                // directly, so image/jpeg gives image_N.jpeg and image/png gives image_N.png.
                if ("svg+xml".equals(mimeType.split("/")[1])) {
                    fileExtension = "svg";
                } else {
                    fileExtension = MimeType.valueOf(mimeType).getSubtype();

                }

                // The number is taken only once the data has decoded and the extension is known,
                // so failed images leave no gaps in the numbering.
                String fileName = "image_" + counter.getAndIncrement() +"."+ fileExtension;

                // zip entry names always use '/' as separator
                createZipEntry("resources/" + fileName, bytes.toByteArray(), zos);
                // The src now refers to the entry inside the archive; this has to happen before
                // content.json is serialized.
                topic.getImage().setSrc("xap:resources/" + fileName);
                return;

            } catch (IOException e) {
                log.error("Cannot convert image from EasyMind!", e);
            }
        } else {
            log.error("Cannot convert image from EasyMind! Url does not mach given regex '{}'", regex);
        }
        // Both failure paths reach this line, so a bad image ends up with an empty src rather than
        // keeping its data URL in content.json.
        topic.getImage().setSrc("");

    }

    /**
     * Main method that iterates thorugh the Xmind stream in order to read proper files and
     * parse content.json into a JSON output that fits into the EasyMind application.
     *
     * @param xmindStream The stream of a Xmind input (extracting archive from a zip file).
     * @return The EasyMind format map (rendered with the default pretty printer).
     * @throws IOException Thrown on any IO error.
     */
    private String parseXmindMap(InputStream xmindStream) throws IOException {
        // The whole input is buffered because the zip is scanned twice: once inside getModelMapper
        // for resources, then here for content.json.
        ByteArrayOutputStream baos = readBytes(xmindStream);
        ModelMapper modelMapper = getModelMapper(baos);
        ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(baos.toByteArray()));
        ZipEntry entry;
        while ((entry = zis.getNextEntry()) != null) {
            // The name must equal content.json exactly, so one inside a folder is skipped; the
            // first match is converted and returned at once.
            if ("content.json".equals(entry.getName())) {
                XmindContentJson xmindContentJson = parseContentJson(zis);

                EasyDocument easyDocument = modelMapper.map(xmindContentJson, EasyDocument.class);
                // The document name is always set to "Document", whatever the Xmind sheet carried.
                easyDocument.setName("Document");
                EasyTopic rootTopic = easyDocument.getRootTopic();
                if (Objects.isNull(easyDocument.getBackgroundColor())) {
                    easyDocument.setBackgroundColor(WHITE_COLOR);
                }
                // Resets the file's central, main and sub default styles to EasyMind values before
                // any topic is mapped, so the fallbacks applied in setDefaultStyle come from these
                // values, not from the file; the floating topic style is not reset.
                initStylesWithDefaultEasyMindProperties(xmindContentJson);

                // The root topic gets only its own style mapped, without the default-style
                // fallbacks used for the other topics.
                mapPropertiesToEasyStyle(modelMapper, xmindContentJson.getRootTopic(), rootTopic);
                if (Objects.nonNull(xmindContentJson.getRootTopic().getChildren())) {
                    // Only attached children of the root become subtopics; detached topics are not
                    // imported.
                    rootTopic.setSubtopics(mapMainTopicIntoEasyTopic(modelMapper, xmindContentJson.getRootTopic().getChildren().getAttached(), xmindContentJson));
                }

                return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(easyDocument);

            }
        }

        // Reached only when no entry is named exactly content.json, including for an empty or
        // non-zip stream.
        throw new EasyMindException(String.format("Cannot parse Xmind map. Stream does not contain '%s'.", "content.json"));
    }

    /**
     * Picks the import ModelMapper: without resources the plain one, otherwise one given the
     * resource bytes keyed by path after the first slash.
     */
    private ModelMapper getModelMapper(ByteArrayOutputStream bytes) throws IOException {
        Map<String, ByteArrayOutputStream> topicResources = getResources(bytes.toByteArray());
        ModelMapper modelMapper;

        if (topicResources.isEmpty()) {
            modelMapper = XmindJsonModelMapperInitializer.initializeModelMapperForXmindImport();
        } else {
            modelMapper = XmindJsonModelMapperInitializer.initializeModelMapperForXmindImportWithResources(topicResources);
        }
        return modelMapper;
    }

    /**
     * Copies the stream to its end in 1024-byte chunks; the input stream is not closed here.
     */
    private ByteArrayOutputStream readBytes(InputStream xmindStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = xmindStream.read(buffer)) != -1) {
            baos.write(buffer, 0, read);
        }
        return baos;
    }

    private Map<String, ByteArrayOutputStream> getResources(byte[] bytes) throws IOException {
        Map<String, ByteArrayOutputStream> topicResources = new HashMap<>();
        ZipEntry zipEntry;
        byte[] buffer = new byte[1024];
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new ByteArrayInputStream(bytes)))) {
            while (Objects.nonNull(zipEntry = zis.getNextEntry())) {
                String entryName = zipEntry.getName();
                // Keeps names containing "resources" anywhere unless their first '/' is the last
                // character. "resources/a.png" has '/' at 9 and length-1 at 14, so it is kept; the
                // folder entry "resources/" has 9 and 9, so it is skipped. A name without '/'
                // gives -1 and is kept whole.
                if (entryName.contains("resources") && entryName.indexOf("/") != entryName.length() - 1) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int read;
                    while ((read = zis.read(buffer)) != -1) {
                        baos.write(buffer, 0, read);
                    }
                    // The key drops everything up to the first '/': "resources/a.png" becomes
                    // "a.png", and a name without '/' stays unchanged since substring(0) is used.
                    // A later entry with the same key replaces an earlier one.
                    String key = entryName.substring(entryName.indexOf("/") + 1);
                    topicResources.put(key, baos);
                }
            }
        }
        return topicResources;
    }

    private void initStylesWithDefaultEasyMindProperties(XmindContentJson xmindContentJson) {
        // The central style gets a black fill and the main style a white fill, both with rounded
        // rectangles; the sub style gets a white fill and the underline shape.
        initStylesWithDefaultEasyMindProperties(xmindContentJson.getDefaultStyles().getDefaultCentralTopicStyle().getProperties(), BLACK_COLOR, ShapeType.RRECT.getXmindShape());
        initStylesWithDefaultEasyMindProperties(xmindContentJson.getDefaultStyles().getDefaultMainTopicStyle().getProperties(), WHITE_COLOR, ShapeType.RRECT.getXmindShape());
        initStylesWithDefaultEasyMindProperties(xmindContentJson.getDefaultStyles().getDefaultSubTopicStyle().getProperties(), WHITE_COLOR, ShapeType.UNDERLINE.getXmindShape());
    }

    /**
     * Border width 1, black border and a curved line class are set the same for every style; only
     * fill and shape vary per caller.
     */
    private void initStylesWithDefaultEasyMindProperties(Properties properties, String defaultFill, String defaultShape) {
        properties.setBorderLineWidth(DEFAULT_STROKE_WIDTH);
        properties.setBorderLineColor(BLACK_COLOR);
        properties.setLineClass(StrokeType.CURVE.getXmindStroke());
        properties.setFillColor(defaultFill);
        properties.setShape(defaultShape);
    }

    /**
     * Method used for parsing Xmind content.json from given stream into an {@link XmindContentJson}
     * POJO instance, using the underlying {@link ObjectMapper}.
     *
     * @param zis The zip stream where the content.json should exist.
     * @return The POJO into which the content of the content.json file was parsed into.
     * @throws IOException Thrown on any IO error.
     * @see #mapper
     */
    private XmindContentJson parseContentJson(ZipInputStream zis) throws IOException {
        // Reads the current zip entry as UTF-8 text; lines are joined again with "\n", so original
        // line endings are not kept.
        try (InputStreamReader isr = new InputStreamReader(getInputStream(zis), Charset.forName("UTF-8"));
             BufferedReader br = new BufferedReader(isr)) {
            // Strips the first '[' and the last ']' as plain text to unwrap the sheets array, so
            // "[{\"id\":\"a\"}]" becomes "{\"id\":\"a\"}" before Jackson reads it as one
            // XmindContentJson.
            StringBuilder json = new StringBuilder(br.lines().collect(Collectors.joining("\n")).replaceFirst("\\[", ""));
            int indexOfLastArrayToken = json.lastIndexOf("]");
            // Guards input that has no ']', where lastIndexOf returns -1 and deleteCharAt would
            // throw.
            if (indexOfLastArrayToken >= 0) {
                json.deleteCharAt(indexOfLastArrayToken);
            }
            return mapper.readValue(json.toString(), XmindContentJson.class);
        }
    }

    /**
     * The two default styles fetched here are the shared objects inside xmindContentJson, so the
     * fill colours set below stay on them after this method returns.
     */
    private List<EasyTopic> mapMainTopicIntoEasyTopic(ModelMapper mapper, List<Topic> topics, XmindContentJson xmindContentJson) {
        Style defaultMainTopicsStyle = xmindContentJson.getDefaultStyles().getDefaultMainTopicStyle();
        Style defaultSubTopicStyle = xmindContentJson.getDefaultStyles().getDefaultSubTopicStyle();
        List<String> multiLineColorList = getMultiLineColorList(xmindContentJson);

        AtomicInteger counter = new AtomicInteger(0);

        return topics.stream().map(item -> {
            int index = counter.getAndIncrement();
            // Cycles through the colour list: with three colours the indices run 0,1,2,0,1,2. With
            // one colour the counter resets every time, and with an empty list size-1 is -1, so it
            // never resets, but no colour is read.
            if (index == multiLineColorList.size() - 1) {
                counter.set(0);
            }
            if (!multiLineColorList.isEmpty()) {
                String fillColor = multiLineColorList.get(index);
                // The colour goes into both shared defaults, so the main topic and every
                // descendant without its own style fall back to it, until the next main topic
                // changes it.
                defaultMainTopicsStyle.getProperties().setFillColor(fillColor);
                defaultSubTopicStyle.getProperties().setFillColor(fillColor);
            } //else from defaultMainTopicsStyle is set Fill color

            EasyTopic mainTopic = mapXmindTopicToEasyTopic(mapper, item, defaultMainTopicsStyle);
            if (Objects.nonNull(item.getChildren())) {
                mainTopic.setSubtopics(mapSubTopicsIntoEasyTopic(mapper, item.getChildren().attached, defaultSubTopicStyle));
            }
            // Runs after subtopics are mapped and fills in any values of the main topic's style
            // still marked "notDefined", with a white fill and a rounded rectangle as the
            // fallbacks.
            initEasyMindDefaultStyles(mainTopic.getStyle(), WHITE_COLOR, ShapeType.RRECT.getEasyMindShape());
            return mainTopic;
        }).collect(Collectors.toList());
    }

    /**
     * Null default styles or a null map style yield an empty list, which turns off colour cycling
     * in mapMainTopicIntoEasyTopic.
     */
    private List<String> getMultiLineColorList(XmindContentJson xmindContentJson) {
        if (Objects.isNull(xmindContentJson.getDefaultStyles()) || Objects.isNull(xmindContentJson.getDefaultStyles().getMap())) {
            return Collections.emptyList();
        }
        Properties props = xmindContentJson.getDefaultStyles().getMap().getProperties();
        if (Objects.isNull(props.getMultiLineColors())) {
            return Collections.emptyList();
        }
        // Splits on single whitespace characters: "#A #B #C" gives three colours, while two spaces
        // in a row give an empty entry between them.
        return Arrays.asList(props.getMultiLineColors().split("\\s"));
    }

    /**
     * Stroke width is always overwritten with 1; the other values are replaced only when they hold
     * the marker string "notDefined", and font colour then becomes black. easyStyle must not be
     * null.
     */
    private void initEasyMindDefaultStyles(EasyStyle easyStyle, String defaultBackground, String shapeType) {
        easyStyle.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        if ("notDefined".equals(easyStyle.getStrokeColor())) {
            easyStyle.setStrokeColor(BLACK_COLOR);
        }

        if ("notDefined".equals(easyStyle.getFillColor())) {
            easyStyle.setFillColor(defaultBackground);
        }

        if ("notDefined".equals(easyStyle.getStrokeType())) {
            easyStyle.setStrokeType(StrokeType.CURVE.getEasyMindStroke());
        }

        if ("notDefined".equals(easyStyle.getShape())) {
            easyStyle.setShape(shapeType);
        }
        if ("notDefined".equals(easyStyle.getFontColor())) {
            easyStyle.setFontColor(BLACK_COLOR);
        }

    }

    private List<EasyTopic> mapSubTopicsIntoEasyTopic(ModelMapper mapper, List<Topic> topics, Style defaultSubTopicStyle) {
        return topics.stream().map(item -> {
            EasyTopic topic = mapSubTopicAsEasyTopic(mapper, item, defaultSubTopicStyle);
            // Subtopics fall back to a white fill and the underline shape, unlike main topics,
            // which fall back to a rounded rectangle.
            initEasyMindDefaultStyles(topic.getStyle(), WHITE_COLOR, ShapeType.UNDERLINE.getEasyMindShape());
            return topic;
        }).collect(Collectors.toList());
    }

    /**
     * Recurses through attached children only, passing the same default sub style to every depth;
     * the recursion ends at topics whose children are null.
     */
    private EasyTopic mapSubTopicAsEasyTopic(ModelMapper mapper, Topic item, Style defaultSubTopicStyle) {
        EasyTopic easyTopic;
        easyTopic = mapXmindTopicToEasyTopic(mapper, item, defaultSubTopicStyle);
        if (Objects.nonNull(item.getChildren())) {
            easyTopic.setSubtopics(mapSubTopicsIntoEasyTopic(mapper, item.getChildren().attached, defaultSubTopicStyle));
        }
        return easyTopic;
    }

    private EasyTopic mapXmindTopicToEasyTopic(ModelMapper mapper, Topic item, Style defaultTopicStyle) {
        // Three steps in order: the base mapping, then the topic's own style replacing the mapped
        // one, then default-style fallbacks for whatever is still unset.
        EasyTopic easyTopic = mapper.map(item, EasyTopic.class);
        mapPropertiesToEasyStyle(mapper, item, easyTopic);
        setDefaultStyle(mapper, item, easyTopic, defaultTopicStyle);
        return easyTopic;
    }

    /**
     * When present, the topic's own style properties replace the EasyTopic style object entirely.
     */
    private void mapPropertiesToEasyStyle(ModelMapper mapper, Topic item, EasyTopic easyTopic) {
        if (Objects.nonNull(item.getStyle())) {
            easyTopic.setStyle(mapper.map(item.getStyle().getProperties(), EasyStyle.class));
        }
    }

    private void setDefaultStyle(ModelMapper mapper, Topic topic, EasyTopic easyTopic, Style defaultStyle) {
        if (Objects.isNull(topic.getStyle())) {
            // A topic without its own style takes the whole default style; the mapped font colour
            // must not be null here because equals is called on it.
            easyTopic.setStyle(mapper.map(defaultStyle.getProperties(), EasyStyle.class));

            // The font colour value "inherited" is turned into black; other font colours are kept.
            if (easyTopic.getStyle().getFontColor().equals("inherited")) {
                easyTopic.getStyle().setFontColor(BLACK_COLOR);
            }
        } else {
            EasyStyle easyStyle = easyTopic.getStyle();
            Properties topicStyleProperties = topic.getStyle().getProperties();
            Properties defaultProperties = defaultStyle.getProperties();


            // A default is used only when the Xmind property is null and the mapped value is still
            // "notDefined". For example, a null fill with "notDefined" takes the current default
            // fill, such as the colour set from the cycling list.
            if (Objects.isNull(topicStyleProperties.getFillColor()) && "notDefined".equals(easyStyle.getFillColor())) {
                easyStyle.setFillColor(defaultProperties.getFillColor());
            }

            if (Objects.isNull(topicStyleProperties.getBorderLineWidth()) && "notDefined".equals(easyStyle.getStrokeWidth())) {
                easyStyle.setStrokeWidth(defaultProperties.getBorderLineWidth());

            }

            if (Objects.isNull(topicStyleProperties.getBorderLineColor()) && "notDefined".equals(easyStyle.getStrokeColor())) {
                easyStyle.setStrokeColor(defaultProperties.getBorderLineColor());
            }

            if (Objects.isNull(topicStyleProperties.getLineClass()) && "notDefined".equals(easyStyle.getStrokeType())) {
                // Line class and shape differ from the other properties: they are converted from
                // Xmind names to EasyMind names through the StrokeType and ShapeType lookups
                // instead of being copied.
                easyStyle.setStrokeType(StrokeType.getEasyMindStrokeByXmind(defaultProperties.getLineClass()));
            }

            if (Objects.isNull(topicStyleProperties.getShape()) && "notDefined".equals(easyStyle.getShape())) {
                easyStyle.setShape(ShapeType.getEasyMindShapeByXmind(defaultProperties.getShape()));
            }
        }
    }
}
