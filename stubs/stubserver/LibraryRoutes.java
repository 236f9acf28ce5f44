/*
 * Part of the application server stand-in (see AppServer): the enterprise document library, export and approvals.
 */
package stubserver;

final class LibraryRoutes {
    private LibraryRoutes() {
    }

    static void register(AppServer server) {
    }
}
