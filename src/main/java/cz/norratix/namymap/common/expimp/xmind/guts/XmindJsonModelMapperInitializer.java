/*
 * Builds ModelMapper instances that convert between the XMIND JSON content model (topics, style
 * properties, relations, images, markers, notes) and the EasyMind document model, with separate
 * mappers for import and export. Each public factory creates a fresh ModelMapper, sets a
 * mapper-wide property condition, and registers type maps through the private init methods. Nested
 * values such as a topic's style or children are converted through the type maps registered for
 * their own class pair. Import can also take topic resources keyed by file name, which the image
 * converter turns into inline data URLs. Markers are translated through
 * MarkerMapping.XMIND_MARKERS in both directions.
 */
package cz.norratix.namymap.common.expimp.xmind.guts;

import cz.norratix.namymap.common.expimp.xmind.MarkerMapping;
import cz.norratix.namymap.common.expimp.xmind.XmindUtils;
import cz.norratix.namymap.common.expimp.xmind.guts.json.Image;
import cz.norratix.namymap.common.expimp.xmind.guts.json.Marker;
import cz.norratix.namymap.common.expimp.xmind.guts.json.Note;
import cz.norratix.namymap.common.expimp.xmind.guts.json.Position;
import cz.norratix.namymap.common.expimp.xmind.guts.json.Properties;
import cz.norratix.namymap.common.expimp.xmind.guts.json.Relation;
import cz.norratix.namymap.common.expimp.xmind.guts.json.Topic;
import cz.norratix.namymap.common.expimp.xmind.guts.json.XmindContentJson;
import cz.norratix.namymap.common.expimp.xmind.json.Coordinates;
import cz.norratix.namymap.common.expimp.xmind.json.EasyDocument;
import cz.norratix.namymap.common.expimp.xmind.json.EasyImage;
import cz.norratix.namymap.common.expimp.xmind.json.EasyRelation;
import cz.norratix.namymap.common.expimp.xmind.json.EasyStyle;
import cz.norratix.namymap.common.expimp.xmind.json.EasyTopic;

import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.modelmapper.AbstractConverter;
import org.modelmapper.Condition;
import org.modelmapper.Conditions;
import org.modelmapper.ModelMapper;
import org.modelmapper.TypeMap;

/**
 * Factory class for creating ModelMapper objects specialized for conversion between XMIND data format and EasyMind
 */
public class XmindJsonModelMapperInitializer {

    /**
     * Constant XMIND text values for the font flags: export writes them when a flag is set, and
     * import sets the flag to true only on an exact match.
     */
    private static final String STYLE_BOLD = "bold";
    private static final String STYLE_ITALIC = "italic";
    /**
     * Import compares with equals, so a value of "line-through" without the space leaves
     * strike-through unset.
     */
    private static final String STYLE_LINE_THROUGH = " line-through";//Note leading space!!!

    /**
     * Skips any property whose source value is null or equals "notDefined". Other non-string
     * values pass.
     */
    private static final Condition<String, String> notDefinedCondition =
        (mappingContext) -> mappingContext.getSource() != null && !"notDefined".equals(mappingContext.getSource());

    /**
     * Blocks only Boolean.FALSE; it is paired with constant converters so a true flag becomes the
     * matching XMIND style string while a false flag leaves the target property unset.
     */
    private static final Condition<Boolean, String> notFalse =
        (mappingContext) -> !Boolean.FALSE.equals(mappingContext.getSource());

    /**
     * Static factory methods only; no instances.
     */
    private XmindJsonModelMapperInitializer() {}

    /**
     * Import mapper that also resolves image sources against topicResources, keyed by the file
     * name after the first '/'. The image type map is registered before the shared import maps; a
     * null or empty map makes every mapped image URL an empty string.
     */
    public static ModelMapper initializeModelMapperForXmindImportWithResources(Map<String, ByteArrayOutputStream> topicResources) {
        ModelMapper modelMapper = new ModelMapper();

        initImageToEasyImageMapping(modelMapper, topicResources);
        initializeCommonModelMapperForXmindImport(modelMapper);

        return modelMapper;
    }

    /**
     * Import mapper without resources; this method registers no custom Image-to-EasyImage
     * converter.
     */
    public static ModelMapper initializeModelMapperForXmindImport() {
        ModelMapper modelMapper = new ModelMapper();
        return initializeCommonModelMapperForXmindImport(modelMapper);
    }

    /**
     * Shared import setup: skips null source properties and registers the topic, style, document
     * and relation type maps on the given mapper, which it returns.
     */
    private static ModelMapper initializeCommonModelMapperForXmindImport(ModelMapper modelMapper) {
        modelMapper.getConfiguration().setPropertyCondition(Conditions.isNotNull());

        initTopicToEasyTopicMapping(modelMapper);
        initPropertiesToEasyStyle(modelMapper);
        initXmindContentToEasyDocumentMapping(modelMapper);
        initPropertyToEasyStyleMapping(modelMapper);
        initRelationToEasyRelationMapping(modelMapper);

        return modelMapper;
    }

    /**
     * @return modelMapper
     */
    public static ModelMapper initializeModelMapperForEasyMindExport() {
        ModelMapper modelMapper = new ModelMapper();

        modelMapper.getConfiguration().setPropertyCondition(Conditions.isNotNull());

        // This replaces the condition above. Property values equal to "notDefined" in EasyMind data
        // are not written to the XMIND output, and null ones are still skipped.
        modelMapper.getConfiguration().setPropertyCondition(notDefinedCondition);

        initializeEasyStyleToPropertiesMapping(modelMapper);
        initializeEasyTopicToTopicMapping(modelMapper);

        initEasyDocumentToXmindContentMapping(modelMapper);
        initEasyRelationToRelationMapping(modelMapper);
        initEasyImageToImageMapping(modelMapper);

        return modelMapper;
    }

    private static void initXmindContentToEasyDocumentMapping(ModelMapper modelMapper) {
        // createTypeMap rejects a second map for the same class pair, so this can run only once
        // per mapper. The title becomes the document name, the sheet fill color the background,
        // and the root topic's detached children the floating topics.
        TypeMap<XmindContentJson, EasyDocument> map = modelMapper.createTypeMap(XmindContentJson.class, EasyDocument.class);
        map.addMapping(XmindContentJson::getTitle, EasyDocument::setName);
        map.addMappings(mapper -> mapper.map(src -> src.getStyle().getProperties().getFillColor(), EasyDocument::setBackgroundColor));
        map.addMappings(mapper -> mapper.map(src -> src.getRootTopic().getChildren().getDetached(), EasyDocument::setFloatingTopics));
    }

    private static void initPropertyToEasyStyleMapping(ModelMapper modelMapper) {
        // typeMap returns the Properties-to-EasyStyle map that initPropertiesToEasyStyle already
        // created during import setup, so these mappings are added to that same map.
        TypeMap<Properties, EasyStyle> typeMap = modelMapper.typeMap(Properties.class, EasyStyle.class);
        typeMap.addMapping(Properties::getBorderLineColor, EasyStyle::setStrokeColor);

        // XMIND stores font size and border width as strings; XmindUtils.getIntegerValue turns
        // them into the integer values EasyStyle takes.
        typeMap.addMappings(mapper -> mapper.using(ctx -> XmindUtils.getIntegerValue((String) ctx.getSource()))
            .map(Properties::getFontSize, EasyStyle::setFontSize));

        // Shape and line class names are translated through ShapeType and StrokeType lookups
        // rather than copied.
        typeMap.addMappings(mapper -> mapper.using(ctx -> ShapeType.getEasyMindShapeByXmind((String) ctx.getSource()))
            .map(Properties::getShape, EasyStyle::setShape));

        typeMap.addMappings(mapper -> mapper.using(ctx -> StrokeType.getEasyMindStrokeByXmind((String) ctx.getSource()))
            .map(Properties::getLineClass, EasyStyle::setStrokeType));

        typeMap.addMappings(mapper -> mapper.using(ctx -> XmindUtils.getIntegerValue((String) ctx.getSource()))
            .map(Properties::getBorderLineWidth, EasyStyle::setStrokeWidth));
    }

    private static void initEasyDocumentToXmindContentMapping(ModelMapper modelMapper) {
        TypeMap<EasyDocument, XmindContentJson> map = modelMapper.typeMap(EasyDocument.class, XmindContentJson.class);
        map.addMapping(EasyDocument::getName, XmindContentJson::setTitle);

        // The destination setter goes through getStyle().getProperties(), so those nested objects
        // must already exist on the XmindContentJson being filled.
        map.addMappings(mapper -> mapper.map(EasyDocument::getBackgroundColor, (XmindContentJson des, String v) -> des.getStyle().getProperties().setFillColor(v)));

        // Floating topics are written as the root topic's detached children, the reverse of the
        // import mapping; each one is converted through the EasyTopic-to-Topic map.
        map.addMappings(mapper -> mapper.map(EasyDocument::getFloatingTopics, (XmindContentJson des, List<Topic> v) -> des.getRootTopic().getChildren().setDetached(v)));
    }

    private static void initializeEasyTopicToTopicMapping(ModelMapper modelMapper) {
        // Several targets here are reached through getters (getStyle, getChildren,
        // getNotes().getPlain and getRealHTML), which must return non-null objects on the
        // destination Topic.
        TypeMap<EasyTopic, Topic> typeMap = modelMapper.createTypeMap(EasyTopic.class, Topic.class);
        typeMap.addMappings(mapper -> mapper.map(EasyTopic::getFloatingProperties, Topic::setPosition));
        typeMap.addMappings(mapper -> mapper.map(EasyTopic::getStyle, (Topic topic, Properties v) -> topic.getStyle().setProperties(v)));
        typeMap.addMappings(mapper -> mapper.map(EasyTopic::getSubtopics, (Topic topic, List<Topic> v) -> topic.getChildren().setAttached(v)));
        // The single EasyMind note is written to both the plain and the HTML note content of the
        // topic.
        typeMap.addMappings(mapper -> mapper.map(EasyTopic::getNote, (Topic topic, String v) -> topic.getNotes().getPlain().setContent(v)));
        typeMap.addMappings(mapper -> mapper.map(EasyTopic::getNote, (Topic topic, String v) -> topic.getNotes().getRealHTML().setContent(v)));

        // Markers go through a reverse lookup in MarkerMapping.XMIND_MARKERS; see
        // EasyMindMarkerToXmindMarkerConverter.
        typeMap.addMappings(mapper -> mapper.using(new EasyMindMarkerToXmindMarkerConverter())
            .map(EasyTopic::getMarkers, Topic::setMarkers));

        // The image is mapped only when the source value is an EasyImage instance; null or any
        // other type leaves the topic image unset.
        typeMap.addMappings(mapper -> mapper.when(ctx -> ctx.getSource() instanceof EasyImage)
            .map(EasyTopic::getImage, Topic::setImage));

        // The layout kept in the floating properties is translated to an XMIND structure class.
        typeMap.addMappings(mapper -> mapper.using(ctx -> StructureType.getXMindStructure((String) ctx.getSource()))
            .map(easyTopic -> easyTopic.getFloatingProperties().getLayout(), Topic::setStructureClass));
    }

    private static void initTopicToEasyTopicMapping(ModelMapper modelMapper) {
        TypeMap<Topic, EasyTopic> typeMap = modelMapper.typeMap(Topic.class, EasyTopic.class);
        // The structure-class mapping below writes the layout into this same floating-properties
        // object, so getFloatingProperties() must be non-null on the destination by then.
        typeMap.addMappings(mapper -> mapper.map(Topic::getPosition, EasyTopic::setFloatingProperties));

        typeMap.addMappings(mapper -> mapper.using(new XmindMarkerToEasyMindMarkerConverter())
            .map(Topic::getMarkers, EasyTopic::setMarkers));

        // Only the plain-text note content is read, and the HTML variant is ignored on import. The
        // source is cast to Note, so the notes value must be a Note with a plain part.
        typeMap.addMappings(mapper -> mapper.using((mappingContext) -> ((Note) mappingContext.getSource()).getPlain().getContent())
            .map(Topic::getNotes, EasyTopic::setNote));

        // The nested XMIND style properties are converted with the Properties-to-EasyStyle type
        // map.
        typeMap.addMappings(mapper -> mapper.map(topic -> topic.getStyle().getProperties(), (EasyTopic easyTopic, EasyStyle easyStyle) -> easyTopic.setStyle(easyStyle)));
        // Attached children become subtopics, each one converted through this same
        // Topic-to-EasyTopic map.
        typeMap.addMappings(mapper -> mapper.map(src -> src.getChildren().getAttached(), EasyTopic::setSubtopics));
        typeMap.addMappings(mapper -> mapper.using(ctx -> StructureType.getEasyMindStructure((String) ctx.getSource()))
            .map(Topic::getStructureClass, (EasyTopic easyTopic, String v) -> easyTopic.getFloatingProperties().setLayout(v)));
    }

    private static void initializeEasyStyleToPropertiesMapping(ModelMapper modelMapper) {
        TypeMap<EasyStyle, Properties> typeMap = modelMapper.typeMap(EasyStyle.class, Properties.class);
        // Each true font flag writes a constant: bold to fontWeight, italic to textStyle, and the
        // strike flag to textDecoration.
        typeMap.addMappings(mapper -> mapper.when(notFalse).using(ctx -> STYLE_BOLD).map(EasyStyle::isFontBold, Properties::setFontWeight));
        typeMap.addMappings(mapper -> mapper.when(notFalse).using(ctx -> STYLE_ITALIC).map(EasyStyle::isFontItalic, Properties::setTextStyle));
        typeMap.addMappings(mapper -> mapper.when(notFalse).using(ctx -> STYLE_LINE_THROUGH).map(EasyStyle::isFontStrikeThrought, Properties::setTextDecoration));
        // Stroke color, type and width are copied across, subject to the mapper-wide notDefined
        // condition.
        typeMap.addMapping(EasyStyle::getStrokeColor, Properties::setBorderLineColor);
        typeMap.addMapping(EasyStyle::getStrokeType, Properties::setLineClass);
        typeMap.addMapping(EasyStyle::getStrokeWidth, Properties::setBorderLineWidth);

        // Shape goes through ShapeType's EasyMind-to-XMIND lookup.
        typeMap.addMappings(mapper -> mapper.using(ctx -> ShapeType.getXmindShapeByEasyMind((String) ctx.getSource()))
            .map(EasyStyle::getShape, Properties::setShape));
    }

    private static void initPropertiesToEasyStyle(ModelMapper modelMapper) {
        TypeMap<Properties, EasyStyle> typeMap = modelMapper.typeMap(Properties.class, EasyStyle.class);
        // A flag is set to true only when the XMIND value equals the constant exactly: fontWeight
        // "bold" gives fontBold true, while "700" or "Bold" leaves it unset.
        typeMap.addMappings(mapper -> mapper.when(ctx -> STYLE_BOLD.equals(ctx.getSource())).using(ctx -> Boolean.TRUE).map(Properties::getFontWeight, EasyStyle::setFontBold));
        typeMap.addMappings(mapper -> mapper.when(ctx -> STYLE_ITALIC.equals(ctx.getSource())).using(ctx -> Boolean.TRUE).map(Properties::getTextStyle, EasyStyle::setFontItalic));
        typeMap.addMappings(mapper -> mapper.when(ctx -> STYLE_LINE_THROUGH.equals(ctx.getSource())).using(ctx -> Boolean.TRUE).map(Properties::getTextDecoration, EasyStyle::setFontStrikeThrought));
        // Border color, line class and width are copied here without conversion.
        typeMap.addMapping(Properties::getBorderLineColor, EasyStyle::setStrokeColor);
        typeMap.addMapping(Properties::getLineClass, EasyStyle::setStrokeType);
        typeMap.addMapping(Properties::getBorderLineWidth, EasyStyle::setStrokeWidth);

        typeMap.addMappings(mapper -> mapper.using(ctx -> StructureType.getXMindStructure((String) ctx.getSource()))
            .map(Properties::getShape, EasyStyle::setShape));
    }

    private static void initEasyRelationToRelationMapping(ModelMapper modelMapper) {
        TypeMap<EasyRelation, Relation> typeMap = modelMapper.typeMap(EasyRelation.class, Relation.class);

        // Control points and line color sit in nested objects of Relation, so getControlPoints()
        // and getStyle().getProperties() must be non-null on the destination.
        typeMap.addMappings(mapper -> mapper.map(EasyRelation::getControlFrom, (Relation relation, Position v) -> relation.getControlPoints().setFrom(v)));
        typeMap.addMappings(mapper -> mapper.map(EasyRelation::getControlTo, (Relation relation, Position v) -> relation.getControlPoints().setTo(v)));
        typeMap.addMappings(mapper -> mapper.map(EasyRelation::getColor, (Relation relation, String v) -> relation.getStyle().getProperties().setLineColor(v)));
    }

    private static void initRelationToEasyRelationMapping(ModelMapper modelMapper) {
        TypeMap<Relation, EasyRelation> typeMap = modelMapper.typeMap(Relation.class, EasyRelation.class);

        // Import reads the same nested paths, and the From and To positions are converted into
        // Coordinates for EasyRelation.
        typeMap.addMappings(mapper ->
            mapper.map(relation -> relation.getControlPoints().getFrom(), (EasyRelation easyRelation, Coordinates v) -> easyRelation.setControlFrom(v)));
        typeMap.addMappings(mapper ->
            mapper.map(relation -> relation.getControlPoints().getTo(), (EasyRelation easyRelation, Coordinates v) -> easyRelation.setControlTo(v)));
        typeMap.addMappings(mapper ->
            mapper.map(relation -> relation.getStyle().getProperties().getLineColor(), EasyRelation::setColor));

    }

    private static void initImageToEasyImageMapping(ModelMapper modelMapper, Map<String, ByteArrayOutputStream> topicResources) {
        TypeMap<Image, EasyImage> typeMap = modelMapper.typeMap(Image.class, EasyImage.class);
        // Only the src string is converted; it is replaced by a data URL built from the matching
        // resource bytes.
        typeMap.addMappings(mapper -> mapper.using(new XmindImageToEasyMindImageConverter(topicResources))
            .map(Image::getSrc, EasyImage::setUrl));
    }

    private static void initEasyImageToImageMapping(ModelMapper modelMapper) {
        TypeMap<EasyImage, Image> typeMap = modelMapper.typeMap(EasyImage.class, Image.class);
        // The URL is copied unchanged, so a data URL produced on import is written back as the
        // image src.
        typeMap.addMappings(mapper -> mapper.map(EasyImage::getUrl, Image::setSrc));
    }

    /*
     * Util converters
     */

    private static class EasyMindMarkerToXmindMarkerConverter extends AbstractConverter<List<cz.norratix.namymap.common.Marker>, List<Marker>> {
        @Override
        protected List<Marker> convert(List<cz.norratix.namymap.common.Marker> markers) {
            // For each EasyMind marker, the XMIND_MARKERS entries are scanned and the first key
            // whose value equals it is taken; when several keys share a value, the map's iteration
            // order decides which one wins.
            ArrayList<Marker> xmindMarkers = new ArrayList<>();
            markers.stream()
                .map(item -> MarkerMapping.XMIND_MARKERS.entrySet().stream()
                    .filter(entry -> entry.getValue().equals(item))
                    .map((Map.Entry::getKey))
                    .findFirst()
                    .orElse("")
                )
                .forEach(item -> {
                    // Markers with no XMIND key came through as "" and are dropped here.
                    if (!item.isEmpty()) {
                        Marker marker = new Marker();
                        marker.setMarkerId(item);
                        xmindMarkers.add(marker);
                    }
                });
            return xmindMarkers;
        }
    }

    private static class XmindMarkerToEasyMindMarkerConverter extends AbstractConverter<List<Marker>, List<cz.norratix.namymap.common.Marker>> {

        @Override
        protected List<cz.norratix.namymap.common.Marker> convert(List<Marker> markers) {
            List<cz.norratix.namymap.common.Marker> easyMindMarkers = new ArrayList<>();
            // Each XMIND marker id is looked up directly; ids missing from the mapping give null
            // and are filtered out, so the output keeps input order but may be shorter.
            markers.stream()
                .map(marker -> MarkerMapping.XMIND_MARKERS.get(marker.getMarkerId()))
                .filter(Objects::nonNull)
                .forEach(marker -> easyMindMarkers.add(marker));
            return easyMindMarkers;
        }

    }

    private static class XmindImageToEasyMindImageConverter extends AbstractConverter<String, String> {

        private static final String SVG_MIME = "image/svg+xml";

        /**
         * Resource bytes keyed by bare file name; the field may be null.
         */
        private Map<String, ByteArrayOutputStream> topicResources;

        public XmindImageToEasyMindImageConverter(Map<String, ByteArrayOutputStream> topicResources) {
            this.topicResources = topicResources;
        }

        @Override
        protected String convert(String src) {

            // Drops everything up to and including the first '/', so "resources/abc.png" gives
            // "abc.png". With no '/', indexOf returns -1 and the whole string is kept.
            String fileName = src.substring(src.indexOf("/") + 1);

            String prefix = "data:";
            String mime = "";

            if (Objects.nonNull(topicResources) && !topicResources.isEmpty()) {
                ByteArrayOutputStream bytes = topicResources.get(fileName);

                if (Objects.nonNull(bytes)) {
                    // Names ending in ".svg" get the fixed SVG MIME type; other names are guessed
                    // from their extension, and guessContentTypeFromName returns null for unknown
                    // ones.
                    if (fileName.endsWith(".svg")) {
                        mime = SVG_MIME;
                    } else {
                        mime = URLConnection.guessContentTypeFromName(fileName);
                    }

                    if (Objects.nonNull(mime)) {
                        // The result has the form "data:image/png;base64,<encoded bytes>".
                        return prefix + mime + ";base64," + Base64.getEncoder().encodeToString(bytes.toByteArray());
                    }
                }
            }

            // A missing map, a missing resource or an unknown MIME type each give an empty URL.
            return "";
        }
    }
}
