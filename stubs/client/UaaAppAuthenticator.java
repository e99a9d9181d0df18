/*
 * Stand-in for the document server's signing SDK: HMAC-SHA256 under the app key over the
 * parameters sorted by name ("name=value&..."), the sign parameter left out, as hex. It reads
 * only the sign parameter's name: the app id is signed like any other parameter.
 */
package client;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UaaAppAuthenticator implements AppAuthenticator {

	private final String signName;

	public UaaAppAuthenticator(String signName, String optionalName, String appIdName) {
		this.signName = signName;
	}

	@Override
	public String generateSign(String appKey, Map<String, String[]> params) throws Exception {
		StringJoiner content = new StringJoiner("&");
		new TreeMap<>(params).forEach((name, values) -> {
			if (!name.equals(signName)) {
				content.add(name + "=" + String.join(",", values));
			}
		});
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		StringBuilder sign = new StringBuilder();
		for (byte b : mac.doFinal(content.toString().getBytes(StandardCharsets.UTF_8))) {
			sign.append(String.format("%02x", b));
		}
		return sign.toString();
	}
}
