/*
 * Contract that takes one string value and returns a modified string.
 */
package cz.norratix.namymap.common.helper;

public interface MacroModifier {

  String modify(String value);
}
