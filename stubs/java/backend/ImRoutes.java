/* Backend replacement: the IM stand-in's own paths (accounts, conversations, messages). */
package backend;

class ImRoutes {
    static void register(Backend b) {
    }
}
