// Stand-in for Confluence's cloud migration assistant: POST /admin/migration/start runs the registered listeners.
package stubs.host;

import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.migration.app.dto.MigrationDetailsV1;
import com.atlassian.migration.app.listener.DiscoverableListener;
import com.atlassian.migration.app.tracker.CloudMigrationAccessor;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

/**
 * Runs every migration listener with a gateway that keeps what it is sent, and answers that as JSON
 * (label to the list of documents sent under it). Administrators only.
 */
@AllArgsConstructor
public class MigrationServlet extends HttpServlet {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final transient CloudMigrationAccessor accessor;
    private final transient PermissionManager permissionManager;

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        // Only administrators may start a run; with no user signed in, or a user who lacks the
        // right, the answer is 401 and no listener runs.
        if (!permissionManager.isConfluenceAdministrator(AuthenticatedUserThreadLocal.get())) {
            resp.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Administrators only.");
            return;
        }
        // Each run uses a new random transfer id and a fixed loopback cloud URL. The gateway keeps
        // the app data in memory, and this servlet sends it back as JSON, whereas Confluence's
        // migration assistant uploads it to the cloud site.
        RecordingMigrationGateway gateway = new RecordingMigrationGateway();
        String transferId = UUID.randomUUID().toString();
        for (DiscoverableListener listener : accessor.getListeners()) {
            listener.onStartAppMigration(gateway, transferId, new MigrationDetailsV1(transferId, "http://127.0.0.1"));
        }
        Map<String, List<JsonNode>> sent = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> label : gateway.getData().entrySet()) {
            List<JsonNode> documents = new ArrayList<>();
            for (String document : label.getValue()) {
                documents.add(MAPPER.readTree(document));
            }
            sent.put(label.getKey(), documents);
        }
        resp.setContentType("application/json");
        MAPPER.writeValue(resp.getOutputStream(), sent);
    }
}
