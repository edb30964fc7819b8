/*
 * Finds and rewrites the mind-map macro in stored page markup, prepares mind-map JSON, and offers
 * small helpers for images, HTML, fonts and names. getContentMacro returns the text and start and
 * end offsets of the macro whose name parameter equals a given mind-map name.
 * modifyMacroInBodyContent splices a modifier's output into those offsets, and
 * removeMacroFromContent reuses it with an empty replacement. The JSON methods parse through
 * parseJson into mutable maps, then either stamp the current format version or strip version and
 * timestamp fields so two documents can be compared by content.
 */
package cz.norratix.namymap.common;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.norratix.namymap.common.enums.MindmapFormatVersion;
import cz.norratix.namymap.common.helper.ContentMacro;
import cz.norratix.namymap.common.helper.MacroModifier;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import lombok.NonNull;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Safelist;

/**
 * Utility methods that could be used by different modules (e.g. server, ui, ...)
 */
public final class CommonUtil {

	/**
	 * Filled by String.format with the macro id first and the mind-map name second; the name is
	 * inserted without escaping.
	 */
	public static final String CLOUD_MACRO_TEMPLATE = "<ac:structured-macro ac:name=\"EasyMind\" ac:schema-version=\"1\" "
			+ "data-layout=\"default\" ac:macro-id=\"%s\"><ac:parameter ac:name=\"name\">%s</ac:parameter>"
			+ "</ac:structured-macro>";

	/**
	 * Anchored at the string's start; it matches a header such as "data:image/png;base64," whose
	 * subtype is letters and digits only.
	 */
	private static final String IMAGE_BASE64_DATA_PREFIX = "^data:image/([a-zA-Z0-9]+);base64,";

	private static final String STRUCTURED_MACRO_DEF_START = "<ac:structured-macro ac:name=\"EasyMind\"";
	private static final String STRUCTURED_MACRO_DEF_END = "</ac:structured-macro>";
	private static final String MACRO_DEF_START = "<ac:macro ac:name=\"EasyMind\">";
	private static final String MACRO_DEF_END = "</ac:macro>";
	private static final String MINDMAP_NAME_PARAM_DEF_START = "<ac:parameter ac:name=\"name\">";
	private static final String PARAM_DEF_END = "</ac:parameter>";

	private CommonUtil() {
		throw new UnsupportedOperationException("Cannot create an instance of CommonUtil.");
	}

	public static String getMindmapImageAttachmentName(String mindmapName) {
		return mindmapName + Constants.IMAGE_FILE_EXT;
	}

	public static String getMindmapJsonAttachmentName(String mindmapName) {
		return mindmapName;
	}

	public static byte[] convertBase64ImageUrlToPng(String base64ImageUrl) {
		String base64Image = extractBase64ImageFromUrl(base64ImageUrl);
		return Base64.decodeBase64(base64Image);
	}

	private static String extractBase64ImageFromUrl(String base64ImageUrl) {
		// Splitting on the anchored prefix gives an empty first element and the payload second, so
		// "data:image/png;base64,XYZ" yields ["", "XYZ"]; input without the prefix, or with
		// nothing after it, fails the length check.
		String[] dataImageSplitByBase64Prefix = base64ImageUrl.split(IMAGE_BASE64_DATA_PREFIX);
		Validate.isTrue(dataImageSplitByBase64Prefix.length >= 2);
		return dataImageSplitByBase64Prefix[1];
	}

	public static String convertHtmlToPlainText(String html, boolean clean) {
		String result = "";

		if (StringUtils.isNotBlank(html)) {
			Document document = Jsoup.parse(html); // auto closing of HTML tags (e.g. </p>)
			// Parsing first closes unclosed tags, and the empty safelist then drops every tag so
			// only text remains; the flag only switches pretty-printing. Null or blank input
			// returns an empty string.
			result = Jsoup.clean(document.html(), "", Safelist.none(), new Document.OutputSettings().prettyPrint(clean));
		}

		return result;
	}

	public static Optional<ContentMacro> getContentMacro(@NonNull String content, @NonNull String mindmapName) {
		// The name is HTML-escaped to match how it appears in stored content. The whole parameter,
		// closing tag included, must match, so a name that only starts with it is skipped.
		int idx = content.indexOf(MINDMAP_NAME_PARAM_DEF_START + StringEscapeUtils.escapeHtml3(mindmapName) + PARAM_DEF_END);

		if (idx >= 0) {
			int start, end;

			String contentBeforeParameter = content.substring(0, idx);
			// Both macro forms are searched backwards from the parameter, ignoring case, and the
			// nearer opening tag wins; an absent form gives -1, so the other form is chosen.
			int macroBegin = StringUtils.lastIndexOfIgnoreCase(contentBeforeParameter, MACRO_DEF_START);
			int structMacroBegin = StringUtils.lastIndexOfIgnoreCase(contentBeforeParameter, STRUCTURED_MACRO_DEF_START);
			if (macroBegin > structMacroBegin) {
				start = macroBegin;
				// End is exclusive: the first closing tag after the start plus its length, so
				// substring(start, end) includes that tag.
				end = content.indexOf(MACRO_DEF_END, start) + MACRO_DEF_END.length();
			} else {
				start = structMacroBegin;
				end = content.indexOf(STRUCTURED_MACRO_DEF_END, start) + STRUCTURED_MACRO_DEF_END.length();
			}

			return Optional.of(new ContentMacro(content.substring(start, end), start, end));
		} else {
			return Optional.empty();
		}
	}

	public static String removeMacroFromContent(String content, String mindmapName) {
		Optional<String> contentWithoutMacro = modifyMacroInBodyContent(
				content, mindmapName, macro -> "");

		return contentWithoutMacro.orElse(content);
	}

	public static Optional<String> modifyMacroInBodyContent(
			@NonNull String content, @NonNull String mindmapName, @NonNull MacroModifier modifier) {

		Optional<ContentMacro> originalContentMacro = getContentMacro(content, mindmapName);

		if (originalContentMacro.isPresent()) {
			String modifiedMacro = modifier.modify(originalContentMacro.get().getMacro());
			// The modifier's text replaces the span between the untouched prefix and suffix; an
			// empty result means the name wasn't found, which callers can tell apart from an
			// unchanged macro.
			String modifiedContent = content.substring(0, originalContentMacro.get().getStart())
					+ modifiedMacro
					+ content.substring(originalContentMacro.get().getEnd());

			return Optional.of(modifiedContent);
		} else {
			return Optional.empty();
		}
	}

	public static byte[] getMindmapJsonBinaryWithFormatVersion(String mindmapJsonString) {
		return getMindmapJsonStringWithFormatVersion(mindmapJsonString)
				.getBytes(StandardCharsets.UTF_8);
	}

	private static String getMindmapJsonStringWithFormatVersion(String mindmapJsonString) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			Map<String, Object> mindmapJson = parseJson(mindmapJsonString);

			mindmapJson.put(Constants.MIND_MAP_FORMAT_VERSION_PARAM,
					MindmapFormatVersion.CURRENT.getValue()); // Add current version of mind map format

			return mapper.writeValueAsString(mindmapJson);
		} catch (IOException e) {
			throw new IllegalStateException("Error in getMindmapJsonStringWithFormatVersion", e);
		}
	}

	/**
	 * Two nulls compare equal, and a null against a document compares unequal; otherwise both
	 * sides are normalized and compared as serialized strings.
	 */
	public static boolean isMindmapContentSame(String jsonString1, String jsonString2) {
		String jsonString1ForComparison = getMindmapJsonForComparison(jsonString1);
		String jsonString2ForComparison = getMindmapJsonForComparison(jsonString2);

		return Objects.equals(jsonString1ForComparison, jsonString2ForComparison);
	}

	private static String getMindmapJsonForComparison(String jsonString) {
		if (jsonString == null) {
			return null;
		}

		try {
			Map<String, Object> json = parseJson(jsonString);

			// rootTopic must be present as a JSON object, and its timestamp is dropped only at
			// that level, not from nested topics.
			json.remove(Constants.MIND_MAP_SERVER_PLUGIN_VERSION_PARAM); // Ignore plugin version
			json.remove(Constants.MIND_MAP_FORMAT_VERSION_PARAM); // Ignore format version
			((Map<String, Object>)json.get(Constants.MIND_MAP_ROOT_TOPIC_PARAM))
					.remove(Constants.MIND_MAP_TIMESTAMP_PARAM); // Remove timestamp which is updated regularly

			return new ObjectMapper().writeValueAsString(json);
		} catch (IOException e) {
			throw new IllegalStateException("getMindmapJsonForComparison failed", e);
		}
	}

	public static Map<String, Object> parseJson(String jsonString) throws IOException {
		ObjectMapper jsonMapper = new ObjectMapper();
		TypeReference<HashMap<String, Object>> typeRef =
				new TypeReference<HashMap<String, Object>>() {};

		return jsonMapper.readValue(jsonString, typeRef);
	}

	public static String getFirstFontFamilyFromStringList(String fontFamilyList) {
		if (!StringUtils.isBlank(fontFamilyList)) {
			// Splits on exactly ", " and looks only at the first entry: "x, y" gives "x", while a
			// list starting with DEFAULT_EDITOR_FONT_FAMILY_ENUM gives DEFAULT_FONT_FAMILY without
			// checking later entries.
			return Stream.of(fontFamilyList.split(", "))
					.findFirst()
					.filter(fontFamily -> !fontFamily.equals(Constants.DEFAULT_EDITOR_FONT_FAMILY_ENUM))
					.orElse(Constants.DEFAULT_FONT_FAMILY);
		} else {
			return Constants.DEFAULT_FONT_FAMILY;
		}
	}

	public static String truncateMindmapName(String mindmapName) {
		// Names over 50 characters keep their first 50 plus "...", so a 60-character name becomes
		// 53 characters; exactly 50 stays unchanged.
		return mindmapName.length() > Constants.MAX_MIND_MAP_NAME_LENGTH
				? mindmapName.substring(0, Constants.MAX_MIND_MAP_NAME_LENGTH) + "..."
				: mindmapName;
	}

	public static String replaceMacroParameter(String macro, String name, String newValue) {
	    Validate.notEmpty(name);
	    Validate.notEmpty(newValue);

        // The whole macro must match or Validate throws; '.' stops at line terminators here, so
        // macro text spanning several lines does not match.
        Matcher matcher = getMacroParameterReplacePattern(name).matcher(macro);
        Validate.isTrue(matcher.matches());

        // Groups 1 and 4 keep the surrounding text and groups 2 and 3 the tags, so only the old
        // value changes. Because group 1 is greedy, the last parameter with that name is replaced;
        // quoteReplacement keeps $ and \ in the new value literal.
        return matcher.replaceFirst("$1$2" + Matcher.quoteReplacement(newValue) + "$3$4");
    }

    public static Pattern getMacroParameterReplacePattern(String name) {
	    String startTag = getMacroParameterStartTag(name);

        // The start tag is quoted so the name matches literally, and the old value is [^<]*, so a
        // value containing '<' keeps the pattern from matching.
        return Pattern.compile(
                new StringBuilder()
                        .append("^(.*)(")
                        .append(Pattern.quote(startTag))
                        .append(")[^<]*(")
                        .append(PARAM_DEF_END)
                        .append(")(.*)$")
                        .toString()
        );
    }

    public static String getMacroParameterStartTag(String name) {
	    return "<ac:parameter ac:name=\"" + name + "\">";
    }
}
