/*
 * Builds a FreeMindRootDto from the application's JSON mind map so it can be written as a FreeMind
 * file. The document's "rootTopic" object is converted recursively: each topic becomes a
 * FreeMindNode, and its "subtopics" become child nodes in array order. Typed helper getters read
 * properties and treat the string "notDefined" as absent. A wrong type for a boolean, array or
 * object property raises JsonParsingTypeException. Marker ids are translated back to FreeMind icon
 * names through MarkerMapping.
 */
package cz.norratix.namymap.common.expimp.freemind.guts;

import cz.norratix.namymap.common.CommonUtil;
import cz.norratix.namymap.common.expimp.freemind.MarkerMapping;
import cz.norratix.namymap.common.expimp.freemind.common.JsonParsingTypeException;
import cz.norratix.namymap.common.expimp.freemind.model.MindNode;
import cz.norratix.namymap.common.expimp.freemind.model.impl.FreeMindNode;
import cz.norratix.namymap.common.expimp.freemind.model.impl.FreeMindRootDto;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.Validate;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class FreeMindFromJsonConverter {

   /**
    * Returns a root with no root node when the JSON is not an object or has no "rootTopic";
    * malformed JSON throws ParseException.
    */
   public FreeMindRootDto convertFromJsonString(String json) throws IOException, ParseException {
      // Null, empty or whitespace-only input is rejected here, before any parsing.
      Validate.notBlank(json);

      Reader reader = new StringReader(json);
      FreeMindRootDto freeMindRoot = new FreeMindRootDto();

      JSONParser jsonParser = new JSONParser();

      Object object = jsonParser.parse(reader);

      if (object instanceof JSONObject) {
         JSONObject jsonDocument = (JSONObject) object;
         // A "rootTopic" that is present but not an object makes this cast throw
         // ClassCastException.
         JSONObject jsonRootTopic = (JSONObject) jsonDocument.get("rootTopic");
         if (jsonRootTopic != null) {
            freeMindRoot.setRootNode(convertFromJsonNode(jsonRootTopic));
         }
      }

      return freeMindRoot;
   }

   /**
    * Recursion depth equals the topic tree depth, so each nesting level adds a stack frame.
    */
   private MindNode convertFromJsonNode(JSONObject jsonTopic) {
      FreeMindNode mindNode = new FreeMindNode();
      String topicTitle = getJsonString(jsonTopic, "title");
      mindNode.setText(topicTitle);

      // A missing "collapsed" gives false, and so does "notDefined"; any other non-boolean value
      // throws.
      boolean tpcCollapsed = getJsonBoolean(jsonTopic, "collapsed", false);

      mindNode.setFoldedDef(tpcCollapsed);

      JSONObject jsonStyle = getJsonObject(jsonTopic, "style");
      if (jsonStyle != null) {
         convertFromJsonStyle(jsonStyle, mindNode);
      }

      JSONArray jsonMarkers = getJsonArray(jsonTopic, "markers");
      if (jsonMarkers != null) {
         convertFromJsonMarkers(jsonMarkers, mindNode);
      }

      // The note is set only when it is a real string, so an absent or "notDefined" note leaves
      // the node's default untouched.
      Optional.ofNullable(getJsonString(jsonTopic, "note")).ifPresent(mindNode::setNote);

      List<MindNode> childrenNodes = mindNode.getChildrenNodes();

      JSONArray jsonSubtopics = getJsonArray(jsonTopic, "subtopics");
      if (jsonSubtopics != null) {
         for (Object jsonSubtopic : jsonSubtopics) {
            // Every subtopic entry must be an object; any other element fails this cast.
            childrenNodes.add(convertFromJsonNode((JSONObject) jsonSubtopic));
         }
      }

      return mindNode;
   }

   private void convertFromJsonStyle(JSONObject jsonStyle, MindNode mindNode) {
      // fontSize may arrive as a number or a string. The JSON value 12 parses to Long 12 and is
      // used directly. "12" is a string and goes through Integer.valueOf. A non-numeric string
      // such as "big" throws NumberFormatException. A fractional 12.5 parses to a Double, so both
      // branches return null and the size is left unset.
      Long styleSize = getJsonLong(jsonStyle, "fontSize");
      if (styleSize != null) {
         mindNode.setFontSize(styleSize.intValue());
      } else {
         String size = getJsonString(jsonStyle, "fontSize");
         if (size != null) {
            mindNode.setFontSize(Integer.valueOf(size));
         }
      }

      boolean styleBold = getJsonBoolean(jsonStyle, "fontBold", false);
      mindNode.setFontBoldDef(styleBold);

      boolean styleItalic = getJsonBoolean(jsonStyle, "fontItalic", false);
      mindNode.setFontItalicDef(styleItalic);

      String styleColor = getJsonString(jsonStyle, "fontColor");
      if (styleColor != null) {
         mindNode.setColorDef(styleColor);
      }

      // Only the first family of a comma-style font list is kept, as chosen by CommonUtil.
      String fontFamily = CommonUtil.getFirstFontFamilyFromStringList(getJsonString(jsonStyle, "fontFamily"));
      mindNode.setFontName(fontFamily);
   }

   private void convertFromJsonMarkers(JSONArray jsonMarkers, MindNode mindNode) {
      for (Object markerId : jsonMarkers) {
         if (markerId != null) {
            // Marker ids with no FreeMind equivalent give an empty Optional and are silently
            // dropped; non-string entries fail the cast.
            convertToFreeMindMarker((String) markerId).ifPresent(mindNode.getIcons()::add);
         }
      }
   }

   /**
    * Linear search over the table comparing the Marker enum name with the id, so the id must be
    * the exact constant name, such as "FLAG_RED" giving "flag".
    */
   private Optional<String> convertToFreeMindMarker(String markerId) {
      Validate.notBlank(markerId);

      return MarkerMapping.FREE_MIND_MARKERS.entrySet().stream()
            .filter(marker -> Objects.equals(markerId, marker.getValue().name()))
            .map(Map.Entry::getKey)
            .findFirst();
   }

   private String getJsonString(JSONObject jsonObj, String name) {
      Object valueObj = jsonObj.get(name);
      if (valueObj == null) {
         return null;
      } else if (valueObj instanceof String) {
         String value = (String) valueObj;
         // "notDefined" is the JSON format's placeholder for an unset value, so it is returned as
         // null like a missing key.
         if ("notDefined".equals(value)) {
            return null;
         }
         return value;
      } else {
         // values of other types are ignored
         return null;
      }
   }

   private Boolean getJsonBoolean(JSONObject jsonObj, String name, Boolean defaultValue) {
      Object valueObj = jsonObj.get(name);
      if (valueObj == null) {
         return defaultValue;
      } else if (valueObj instanceof Boolean) {
         return (Boolean) valueObj;
      } else if (valueObj instanceof String && "notDefined".equals(valueObj)) {
         return Boolean.FALSE;
      } else {
         throw new JsonParsingTypeException("JSON property is not type Boolean (type: " + valueObj.getClass().getSimpleName() + ", obj: " + valueObj + ")");
      }
   }

   private Long getJsonLong(JSONObject jsonObj, String name) {
      Object valueObj = jsonObj.get(name);
      if (valueObj == null) {
         return null;

      } else if (valueObj instanceof Long) {

         return (Long) valueObj;

      } else {
         return null;
      }
   }

   private JSONArray getJsonArray(JSONObject jsonObj, String name) {
      Object valueObj = jsonObj.get(name);
      if (valueObj == null) {
         return null;
      } else if (valueObj instanceof JSONArray) {
         return (JSONArray) valueObj;
      } else {
         throw new JsonParsingTypeException("JSON property is not type JSONArray (type: " + valueObj.getClass().getSimpleName() + ", obj: " + valueObj + ")");
      }
   }

   private JSONObject getJsonObject(JSONObject jsonObj, String name) {
      Object valueObj = jsonObj.get(name);
      if (valueObj == null) {
         return null;
      } else if (valueObj instanceof JSONObject) {
         return (JSONObject) valueObj;
      } else {
         throw new JsonParsingTypeException("JSON property is not type JSONObject (type: " + valueObj.getClass().getSimpleName() + ", obj: " + valueObj + ")");
      }
   }
}
