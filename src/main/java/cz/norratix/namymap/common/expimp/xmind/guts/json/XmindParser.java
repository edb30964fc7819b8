package cz.norratix.namymap.common.expimp.xmind.guts.json;

import cz.norratix.namymap.common.expimp.xmind.XmindParsingException;

import java.io.InputStream;

/**
 * Interface for conversion between raw Xmind and EasyMind's JSON structure.
 */
public interface XmindParser {

    /**
     * Method for parsing the Xmind map into EasyMind's map structure.
     *
     * @param is The Xmind stream with Xmind map.
     * @return The parsed map in EasyMind's format.
     * @throws XmindParsingException On IO error.
     */
    String parseXMind(InputStream is) throws XmindParsingException;

    /**
     * Method for validating the Xmind map.
     *
     * @param is The Xmind stream with Xmind map.
     * @return Whether the given file meets the Xmind file structure or not.
     */
    boolean isValidFormat(InputStream is);

    /**
     * Main method for parsing the EasyMind format into Xmind format.
     *
     * @param easyMindStream The stream of EasyMind format.
     * @return The parsed map in Xmind format.
     * @throws XmindParsingException On IO error.
     */
    byte[] parseEasyMind(InputStream easyMindStream) throws XmindParsingException;
}
