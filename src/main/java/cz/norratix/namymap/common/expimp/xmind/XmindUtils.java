package cz.norratix.namymap.common.expimp.xmind;

import java.util.Random;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Xmind Utils
 */
public class XmindUtils {

    private static final Logger log = LoggerFactory.getLogger(XmindUtils.class);

    private static final String ALPHANUMERIC_CHARACTERS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final String DIGITS = "0123456789";
    /**
     * Shared java.util.Random. Generated ids are not cryptographically random and are unique only
     * by chance.
     */
    private static final Random RANDOM = new Random();

    private XmindUtils() {
    }

    /**
     * Returns long value parsed for given string. In case the value cannot
     * be parsed and it is not "notDefined" string, then exception is handled and trace logged.
     *
     * @param value the string with long value
     * @return the long value parsed for given string
     */
    public static long getLong(final String value) {
        // Returns 0 for "notDefined", null or unparsable text, so a real 0 looks the same. For
        // example, "12" gives 12 and "12.5" gives 0.
        long result = 0;
        try {
            if (!("notDefined".equals(value))) {
                result = Long.parseLong(value);
            }
        } catch (NumberFormatException e) {
            log.trace("Unable to convert " + value + " to long", e);
        }
        return result;
    }

    /**
     * Generates random string according to given length.
     * Based on a UUID without hyphens; lengths above 32 are padded with random alphanumeric characters.
     *
     * @param len the required length
     * @return randomly generated string
     */
    public static String randomString(final int len) {
        // A UUID without hyphens is 32 hex characters. For len 8, the first 8 of them are
        // returned. For len 40, 8 characters from [0-9a-z] are appended. A negative len makes
        // substring throw.
        String random = UUID.randomUUID().toString().replaceAll("\\-", "");
        if (random.length() >= len) {
            return random.substring(0, len);
        }

        StringBuilder sb = new StringBuilder(len);
        final int iteration = len - random.length();
        sb.append(random);
        for (int i = 0; i < iteration; i++) {
            sb.append(ALPHANUMERIC_CHARACTERS.charAt(RANDOM.nextInt(ALPHANUMERIC_CHARACTERS.length())));
        }
        return sb.toString();
    }

    /**
     * Generates random id compatible with xmind.
     *
     * @return randomly generated id.
     */
    public static String getEasyMindId() {
        // The id is 13 digits, an underscore and 17 digits, 31 characters in total. Leading zeros
        // are possible.
        return randomID(13) + "_" + randomID(17);
    }

    /**
     * Cuts the last two characters of the given string, if it is longer than two characters.
     *
     * @param value string to be processed
     * @return string without its last two characters
     */
    public static String getIntegerValue(final String value) {
        // Drops any last two characters without checking what they are: "12pt" gives "12", "pt"
        // stays "pt". A null argument throws NullPointerException.
        int length = value.length();
        if (length > 2) {
            return value.substring(0, length - 2);
        } else {
            return value;
        }
    }

    /**
     * Generation random string using UUID. The result string contains hyphens
     *
     * @return new generated random string
     */
    public static String generateRandomUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Generates random string numbers according to given len parameter
     *
     * @param len the required length
     * @return generated random string
     */
    private static String randomID(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(DIGITS.charAt(RANDOM.nextInt(DIGITS.length())));
        }

        return sb.toString();
    }
}
