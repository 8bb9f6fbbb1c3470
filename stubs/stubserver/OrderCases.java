/*
 * Part of the stub server (see StubServer): the cases of one area of the app.
 */
package stubserver;

import java.util.Map;

final class OrderCases {

    private OrderCases() {
    }

    static void register(Map<String, StubServer.Case> cases) {
    }
}
