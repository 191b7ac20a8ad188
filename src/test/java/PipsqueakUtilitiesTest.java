/*
 * Tests PipsqueakUtilities: getRequest against a local HTTP server, readFile on a missing path,
 * and parseModelsJson turning a model list into four groups.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;

public class PipsqueakUtilitiesTest {

    private final PipsqueakUtilities utils = new PipsqueakUtilities();

    @Test
    public void getRequestReturnsTheBodyOnlyFor200() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "[1,\n  2]".getBytes();
            // Only /models gets status 200; any other path gets 404 with the same body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/models") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            // The body's two lines "[1," and "  2]" each come back followed by a space instead of
            // the newline, giving "[1,   2] ".
            assertEquals("[1,   2] ", utils.getRequest(url + "/models"));
            // A 404 reply throws instead of returning the body.
            assertThrows(PipsqueakUtilities.PipsqueakException.class, () -> utils.getRequest(url + "/gone"));
        } finally {
            // In finally, so the server stops with no delay even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void readFileOfAMissingFileThrows() {
        assertThrows(PipsqueakUtilities.PipsqueakException.class, () -> utils.readFile("no/such/models.json"));
    }

    @Test
    public void parseModelsJsonSortsModelsIntoTheFourGroups() throws Exception {
        // Five models: three owned by the same owner and public, one of them with alias "true",
        // one private model of a different owner, and one public model of a third owner.
        String json = "[{\"display_name\":\"Zeta\",\"alias\":\"false\",\"model_owner\":\"owner@models.example\",\"is_public\":\"yes\"},"
                + "{\"display_name\":\"Beta\",\"alias\":\"false\",\"model_owner\":\"owner@models.example\",\"is_public\":\"yes\"},"
                + "{\"display_name\":\"WFA\",\"alias\":\"true\",\"model_owner\":\"owner@models.example\",\"is_public\":\"yes\"},"
                + "{\"display_name\":\"Mine\",\"alias\":\"false\",\"model_owner\":\"me@lab.example\",\"is_public\":\"no\"},"
                + "{\"display_name\":\"Shared\",\"alias\":\"false\",\"model_owner\":\"you@lab.example\",\"is_public\":\"yes\"}]";
        // Expected: Beta and Zeta sorted by name under Specific Models, then WFA plus a fixed
        // Threshold Detection entry under General Models, then Mine, then Shared. A divider line
        // stands between groups but not after the last one.
        assertEquals(Arrays.asList("*Specific Models*", "Beta", "Zeta", "----------------",
                "*General Models*", "WFA", "Threshold Detection", "----------------",
                "*Custom Models*", "Mine", "----------------", "*Community Models*", "Shared"),
                utils.parseModelsJson(utils.strToJson(json)));
    }
}
