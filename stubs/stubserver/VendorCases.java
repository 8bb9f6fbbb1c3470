/*
 * Part of the stub server (see StubServer): the cases of one area of the app.
 */
package stubserver;

import java.util.Map;

final class VendorCases {

    private VendorCases() {
    }

    static void register(Map<String, StubServer.Case> cases) {
    }
}
