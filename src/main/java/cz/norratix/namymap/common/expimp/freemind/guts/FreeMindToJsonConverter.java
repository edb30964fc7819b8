/*
 * Builds the application's JSON mind map from a parsed FreeMind root. The document gets a fresh
 * "D" id, a generated name, fixed background and theme, and a "rootTopic" produced by recursive
 * conversion of the node tree. Each topic gets a fresh "T" id, its text, note, style and markers.
 * Properties FreeMind does not supply are filled with the "notDefined" placeholder that
 * FreeMindFromJsonConverter treats as absent.
 */
package cz.norratix.namymap.common.expimp.freemind.guts;

import cz.norratix.namymap.common.Marker;
import cz.norratix.namymap.common.expimp.freemind.MarkerMapping;
import cz.norratix.namymap.common.expimp.freemind.model.MindNode;
import cz.norratix.namymap.common.expimp.freemind.model.impl.FreeMindRootDto;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class FreeMindToJsonConverter {

   public String convertToJson(FreeMindRootDto freeMindRoot) {
      Validate.notNull(freeMindRoot);

      JSONObject jsonDocument = new JSONObject();
      jsonDocument.put("id", generateEasyMindId(true));
      // Yields a name like "FreeMindImport-<epoch millis>-v<version>", where the version comes
      // from the FreeMind file.
      jsonDocument.put("name", "FreeMindImport-" + (new Date()).getTime() + "-v" + freeMindRoot.getVersion());
      jsonDocument.put("backgroundColor", "#f7f7f7");
      jsonDocument.put("theme", "notDefined");

      MindNode rootNode = freeMindRoot.getRootNode();
      JSONObject jsonRootTopic = convertNode(rootNode);
      jsonDocument.put("rootTopic", jsonRootTopic);

      return jsonDocument.toJSONString();
   }

   @SuppressWarnings("unchecked")
   private JSONObject convertNode(MindNode mindNode) {
      JSONObject jsonTopic = new JSONObject();
      jsonTopic.put("id", generateEasyMindId());
      jsonTopic.put("title", mindNode.getText());
      jsonTopic.put("type", "attached");
      jsonTopic.put("timestamp", "notDefined");
      // Collapsed is always written as false, so folded FreeMind nodes import expanded.
      jsonTopic.put("collapsed", Boolean.FALSE);
      jsonTopic.put("hyperlink", "notDefined");
      jsonTopic.put("image", "notDefined");
      if (mindNode.getNote() != null) {
         jsonTopic.put("note", mindNode.getNote());
      }

      JSONObject jsonStyle = createStyle(mindNode);
      jsonTopic.put("style", jsonStyle);

      jsonTopic.put("markers", mapToEasyMindMarkers(mindNode));

      JSONArray jsonSubtopics = new JSONArray();
      // Children convert depth-first in list order, each receiving its own id.
      mindNode.getChildrenNodes().stream().map(this::convertNode).forEach(jsonSubtopics::add);
      jsonTopic.put("subtopics", jsonSubtopics);

      return jsonTopic;
   }

   // keeps only the first known marker of each marker group
   private JSONArray mapToEasyMindMarkers(MindNode mindNode) {
      Validate.notNull(mindNode);

      JSONArray result = new JSONArray();

      // Icons unknown to MarkerMapping map to null and are filtered out. groupingBy keeps the
      // encounter order inside each group, so get(0) is the earliest icon of that group. For
      // example, if the icons full-1 and full-3 map to markers of the same group, only PRIORITY_1
      // is written.
      mindNode.getIcons().stream()
            .map(MarkerMapping.FREE_MIND_MARKERS::get)
            .filter(Objects::nonNull)
            .collect(Collectors.groupingBy(Marker::getGroup))
            .values()
            .stream()
            .map(markers -> markers.get(0).name())
            .forEach(result::add);

      return result;
   }


   /**
    * Style values come from the node's getters; the remaining keys hold placeholders, and every
    * topic is given structure type "map".
    */
   private JSONObject createStyle(MindNode mindNode) {
      JSONObject jsonStyle = new JSONObject();
      jsonStyle.put("fontSize", mindNode.getFontSizeDef());
      jsonStyle.put("fontBold", mindNode.getFontBoldDef());
      jsonStyle.put("fontItalic", mindNode.getFontItalicDef());
      jsonStyle.put("fontStrikeThrought", "notDefined");
      jsonStyle.put("fontColor", mindNode.getColorDef());
      jsonStyle.put("fontFamily", mindNode.getFontNameDef());
      jsonStyle.put("strokeWidth", "notDefined");
      jsonStyle.put("strokeColor", "notDefined");
      jsonStyle.put("strokeType", "notDefined");
      jsonStyle.put("fillColor", mindNode.getBackgroundColor());
      jsonStyle.put("shape", "notDefined");
      jsonStyle.put("topicStructureType", "map");
      return jsonStyle;
   }

   private String generateEasyMindId() {
      return generateEasyMindId(false);
   }

   // "D" for a document or "T" for a topic, then the timestamp and 17 random digits
   private String generateEasyMindId(boolean document) {
      String randId = "T";
      if (document) {
         randId = "D";
      }
      Date date = new Date();
      // The epoch-millisecond timestamp is followed by an underscore; ids made in the same
      // millisecond differ only in the random digits.
      randId += date.getTime() + "_";
      SecureRandom random = new SecureRandom();
      // A 70-bit number has up to 22 decimal digits; a shorter one is padded with leading zeros,
      // and the first 17 are kept. The result looks like "T<millis>_" followed by 17 digits.
      String randStr = new BigInteger(70, random).toString();
      String numStr = StringUtils.leftPad(randStr, 17, '0').substring(0, 17);
      randId += numStr;
      return randId;
   }
}
