package stubserver;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test scaffolding: routes /searcher/fileSearch with ownerType 1 (the library search) to
 * LibraryRoutes.search, and every other search to the route DiskRoutes registered. DiskRoutes'
 * own dispatch needs the line searchers.put("1", r -> LibraryRoutes.search(server, r)); once it has
 * it, this changes nothing.
 */
public final class LibrarySearch {
    private LibrarySearch() {
    }

    @SuppressWarnings("unchecked")
    public static void install(AppServer server) throws Exception {
        Field field = AppServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        AppServer.Route disk = ((Map<String, AppServer.Route>) field.get(server)).get("/searcher/fileSearch");
        server.route("/searcher/fileSearch", r -> "1".equals(r.get("ownerType")) ? LibraryRoutes.search(server, r) : disk.handle(r));
    }
}
