/*
 * Checks the extension swap for exported file names and the suffixing of imported names until the
 * predicate accepts one.
 */
package cz.norratix.namymap.common.expimp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * File names of exported and imported maps.
 */
class ExportImportUtilsTest {

    @ParameterizedTest
    @CsvSource({
            "plan.json, mm, plan.mm",
            "plan.xmind, xmind, plan.xmind",
            "plan, mm, plan.mm"})
    void exportFileNameTakesFormatExtension(String attachment, String extension, String expected) {
        // An existing extension is replaced, and a name without one, such as plan, gets it
        // appended.
        assertEquals(expected, ExportImportUtils.changeExtension(attachment, extension));
    }

    @Test
    void importedMapGetsFirstFreeName() {
        Set<String> taken = Set.of("plan.json", "plan_1.json");

        // With plan.json and plan_1.json taken, the first free name is plan_2.json; the bare name
        // idea gets .json and is free at once.
        assertEquals("plan_2.json", ExportImportUtils.getUniqueFileName("plan.json", name -> !taken.contains(name)));
        assertEquals("idea.json", ExportImportUtils.getUniqueFileName("idea", name -> !taken.contains(name)));
    }
}
