// The project's replacement for the freight platform's backend, for tests and local runs: the tests' base class.
package freightserver;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Job tests extend this: a fresh server (fresh state from the seed) runs on 127.0.0.1:80 for each test class.
 * Plain @BeforeClass/@AfterClass, because Robolectric's runner does not run @ClassRule.
 */
public abstract class WithServer {
	protected static FreightServer server;

	@BeforeClass
	public static void startServer() {
		server = new FreightServer();
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		server = null;
	}
}
