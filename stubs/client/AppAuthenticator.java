/* Stand-in for the document server's signing SDK: signs an app's request parameters. */
package client;

import java.util.Map;

public interface AppAuthenticator {

	String generateSign(String appKey, Map<String, String[]> params) throws Exception;
}
