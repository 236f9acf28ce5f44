/*
 * Part of the application server stand-in (see AppServer): projects, tasks, task messages and collaboration.
 */
package stubserver;

final class WorkRoutes {
    private WorkRoutes() {
    }

    static void register(AppServer server) {
    }
}
