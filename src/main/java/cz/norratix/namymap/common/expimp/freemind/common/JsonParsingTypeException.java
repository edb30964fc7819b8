/*
 * Unchecked exception that FreeMindFromJsonConverter throws when a JSON property has an unexpected
 * type; its four constructors pass straight through to RuntimeException.
 */
package cz.norratix.namymap.common.expimp.freemind.common;

public class JsonParsingTypeException extends RuntimeException {
   public JsonParsingTypeException() {
      super();
   }

   public JsonParsingTypeException(String message) {
      super(message);
   }

   public JsonParsingTypeException(String message, Throwable cause) {
      super(message, cause);
   }

   public JsonParsingTypeException(Throwable cause) {
      super(cause);
   }
}
