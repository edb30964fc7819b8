// Stand-in for Confluence's migration gateway: keeps, per label, the app data a listener sends.
package stubs.host;

import com.atlassian.migration.app.AppCloudMigrationGateway;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records every piece of app data written through it, in the order sent, grouped by label.
 */
public class RecordingMigrationGateway implements AppCloudMigrationGateway {

    private final Map<String, List<ByteArrayOutputStream>> data = new LinkedHashMap<>();

    @Override
    public synchronized OutputStream createAppData(String transferId, String label) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        data.computeIfAbsent(label, key -> new ArrayList<>()).add(stream);
        return stream;
    }

    /** Label to the texts (UTF-8) written under it, in the order sent. */
    public synchronized Map<String, List<String>> getData() {
        Map<String, List<String>> result = new LinkedHashMap<>();
        data.forEach((label, streams) -> {
            List<String> texts = new ArrayList<>();
            streams.forEach(stream -> texts.add(new String(stream.toByteArray(), StandardCharsets.UTF_8)));
            result.put(label, texts);
        });
        return result;
    }
}
