/*
 * Walks a mind map JSON document depth first from its rootTopic and collects every topic title
 * into a sorted set. Each topic must have a string title and a subtopics array, because a missing
 * key throws and stops the walk.
 */
package cz.norratix.namymap.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Set;
import java.util.TreeSet;

/**
 * Class used for parsing json to topics to extract all the topic names and makes them FTS searchable
 */
public class NamymapJsonTopicParser {

  public static final String ROOT_TOPIC = "rootTopic";
  public static final String SUBTOPICS = "subtopics";
  public static final String TOPIC_TITLE = "title";

  public Set<String> parseTopicsFromJson(String json) {
    // A TreeSet drops duplicate titles and keeps the rest in natural string order.
    Set<String> topicList = new TreeSet<>();
    final JsonElement jsonElement = JsonParser.parseString(json);
    // A document that is not an object, such as a top-level array, yields an empty set.
    if (jsonElement.isJsonObject()) {
      final JsonObject mindMap = (JsonObject) jsonElement;
      // A missing rootTopic key gives null here and throws.
      final JsonObject rootTopic = mindMap.get(ROOT_TOPIC).getAsJsonObject();
      parseTopic(rootTopic, topicList);
    }
    return topicList;
  }

  private void parseTopic(JsonObject mindMapTopic, Set<String> topicList) {
    if (!mindMapTopic.isJsonNull()) {
      topicList.add(mindMapTopic.get(TOPIC_TITLE).getAsJsonPrimitive().getAsString());
      // The recursion is as deep as the topic tree, and a subtopic that is not an object throws.
      for (JsonElement subTopic : mindMapTopic.get(SUBTOPICS).getAsJsonArray()) {
        parseTopic(subTopic.getAsJsonObject(), topicList);
      }

    }
  }

}
