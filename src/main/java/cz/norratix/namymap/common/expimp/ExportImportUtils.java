/*
 * Static helpers for export and import: they rename files to a target extension, pick a file name
 * not yet taken, build an XML parser factory with DOCTYPE and external entities disabled, and
 * check hyperlinks. The constructor throws, so the class cannot be instantiated.
 */
package cz.norratix.namymap.common.expimp;

import cz.norratix.namymap.common.exception.EasyMindException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public final class ExportImportUtils {

    private static final String DOT = ".";
    public static final String JSON_SUFFIX = DOT + "json";

    private ExportImportUtils() {
        throw new UnsupportedOperationException("Cannot create an instance of utils class.");
    }

    /**
     * Keeps a name that already ends in the extension. Otherwise it replaces from the last ".json"
     * onward, or appends the extension: "map.json" with "xml" gives "map.xml", and "map" gives
     * "map.xml".
     */
    public static String changeExtension(String filename, String extension) {
        Validate.notBlank(filename);
        Validate.notBlank(extension);
        if (filename.endsWith(DOT + extension)) {
            return filename;
        }

        int jsonSuffixPosition = filename.lastIndexOf(ExportImportUtils.JSON_SUFFIX);
        if (jsonSuffixPosition > 0) {
            return filename.substring(0, jsonSuffixPosition) + DOT + extension;
        } else {
            return filename + DOT + extension;
        }
    }

    /**
     * Tries "name.json", then "name_1.json", "name_2.json" and so on until the predicate accepts
     * one. Each try recurses once, so the predicate must eventually return true.
     */
    public static String getUniqueFileName(String nameBase, Predicate<String> nameUniquenessPredicate) {
        return getUniqueFileName(nameBase, nameUniquenessPredicate, 0);
    }

    /**
     * Rejects any DOCTYPE and turns off external entities. A parser that lacks one of these
     * features makes this throw EasyMindException.
     */
    public static DocumentBuilderFactory createSecureDocumentBuilderFactory() {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            // disable external entities
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            return dbFactory;
        } catch (ParserConfigurationException e) {
            throw new EasyMindException("Could not initialize a secure DocumentBuilderFactory.", e);
        }
    }

    private static String getUniqueFileName(String nameBase, Predicate<String> nameUniquenessPredicate, int minSuffix) {
        String suffixedName = getSuffixedName(nameBase, minSuffix);
        if(nameUniquenessPredicate.test(suffixedName)) {
            return suffixedName;
        } else {
            return getUniqueFileName(nameBase, nameUniquenessPredicate, minSuffix + 1);
        }
    }

    /**
     * Strips a trailing ".json" before the suffix so the extension stays last. Suffix 0 adds
     * nothing, and ("plan.json", 2) gives "plan_2.json".
     */
    private static String getSuffixedName(String nameBase, int suffix) {
        StringBuilder finalName = new StringBuilder(StringUtils.removeEnd(nameBase, JSON_SUFFIX));
        if(suffix > 0) { // we need to add the suffix before the file extension
            finalName.append("_").append(suffix);
        }
        finalName.append(JSON_SUFFIX);
        return finalName.toString();
    }

    /**
     * Returns the input only if java.net.URL can parse it, so a bare word with no scheme becomes
     * NOT_DEFINED.
     */
    public static String getValidHyperlink(String url) {
        try {
            new URL(url);
            return url;
        } catch (MalformedURLException e) {
            return EasyMindJsonConst.NOT_DEFINED;
        }
    }
}
