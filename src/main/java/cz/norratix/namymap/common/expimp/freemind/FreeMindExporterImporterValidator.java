/*
 * Reads and writes FreeMind mind map files for the import/export handler. Import parses the stream
 * with FreeMindParser into a FreeMindRootDto and converts that to a JSON string with
 * FreeMindToJsonConverter. Validation only parses and reports whether parsing worked. Export runs
 * the other way: FreeMindFromJsonConverter turns the JSON string into a FreeMindRootDto, and the
 * parser writes it as bytes. Each call creates its own parser and converter, so calls share no
 * state, and failures reach the caller as ExportImportException.
 */
package cz.norratix.namymap.common.expimp.freemind;

import cz.norratix.namymap.common.expimp.ExportImportException;
import cz.norratix.namymap.common.expimp.ExportImportValidationHandler;
import cz.norratix.namymap.common.expimp.freemind.guts.FreeMindFromJsonConverter;
import cz.norratix.namymap.common.expimp.freemind.guts.FreeMindParser;
import cz.norratix.namymap.common.expimp.freemind.guts.FreeMindToJsonConverter;
import cz.norratix.namymap.common.expimp.freemind.model.impl.FreeMindRootDto;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.stream.XMLStreamException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FreeMindExporterImporterValidator implements ExportImportValidationHandler {

   private static final Logger log = LoggerFactory.getLogger(FreeMindExporterImporterValidator.class);


   @Override
   public String importMindMap(InputStream in) {
      try {
         FreeMindToJsonConverter converter = new FreeMindToJsonConverter();
         FreeMindParser parser = new FreeMindParser();
         // Only XMLStreamException is wrapped here; runtime exceptions from parsing or conversion
         // propagate unchanged.
         FreeMindRootDto root = parser.readFromStream(in);

         return converter.convertToJson(root);
      } catch (XMLStreamException e) {
         throw new ExportImportException("Unable to import from FreeMind :" + e.getMessage(), e);
      }
   }

   @Override
   public boolean validate(InputStream in) {
      try {
         // doValidate already turns XMLStreamException into false, so only other failures, such as
         // runtime errors from the parser, reach this catch and become an ExportImportException.
         return doValidate(in);
      } catch (Exception e) {
         throw new ExportImportException("Unable to import from FreeMind :" + e.getMessage(), e);
      }
   }

   private boolean doValidate(InputStream in) {
      FreeMindParser parser = new FreeMindParser();
      try {
         parser.readFromStream(in);

         return true;
      } catch (XMLStreamException e) {
         // Logged at info because malformed input is a normal validation result here, not a server
         // fault.
         log.info("Unable to validate FreeMind " + e.getMessage(), e);
         return false;
      }
   }

   @Override
   public byte[] export(String stringifiedMindmapJson, Long pageId, String mindmapName, Integer fileVersion) {
      try {
         // The whole FreeMind document is built in memory and returned as one byte array.
         ByteArrayOutputStream baos = new ByteArrayOutputStream();

         FreeMindFromJsonConverter converter = new FreeMindFromJsonConverter();
         FreeMindParser parser = new FreeMindParser();
         FreeMindRootDto freeMindRoot = converter.convertFromJsonString(stringifiedMindmapJson);

         parser.writeToStream(freeMindRoot, baos);

         return baos.toByteArray();
      } catch (Exception e) {
         throw new ExportImportException("Unable to export mind map to FreeMind :" + e.getMessage(), e);
      }
   }

   @Override
   public String getContentType() {
      // A generic binary type is sent, so clients decide by the "mm" extension rather than by the
      // MIME type.
      return "application/octet-stream";
   }

   @Override
   public String getExtension() {
      return "mm";
   }
}
