/*
 * Builds signed links to the document server and asks that server to delete a file version. Both
 * helpers go through signedUrl, which reads the settings file anew on every call, signs the
 * fileVersionId parameter with the app id and key, and appends that parameter, the URL-encoded app
 * id and the sign to the configured address. deleteYOZO posts an empty JSON object to the signed
 * delete link; a failed post, or an answer without errorcode, throws instead of returning.
 */
package com.x.yozofile.assemble.control.jaxrs.yozo;

import com.google.gson.JsonParser;
import com.x.base.core.project.config.Config;
import com.x.base.core.project.jaxrs.JaxrsAction;
import com.x.yozofile.assemble.control.jaxrs.yozo.utility.ConfigManager;
import com.x.yozofile.assemble.control.jaxrs.yozo.utility.HttpClient;
import com.x.yozofile.assemble.control.jaxrs.yozo.utility.YozoUtility;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

abstract class BaseAction extends JaxrsAction {

	/** The document server's edit page (permission "write") or view page for that file version. */
	protected String getEditViewUrl(String version, String permission) throws Exception {
		// Any other permission, null included, gives the view page.
		return signedUrl("write".equals(permission) ? "/edit" : "/view", version);
	}

	/** Deletes the file version on the document server; returns its errorcode, 0 when deleted. */
	protected int deleteYOZO(String version) throws Exception {
		String answer = HttpClient.doPost(signedUrl("/delete", version), "{}");
		return JsonParser.parseString(answer).getAsJsonObject().get("errorcode").getAsInt();
	}

	private String signedUrl(String page, String version) throws Exception {
		ConfigManager config = ConfigManager.init(Config.base());
		Map<String, String[]> params = new HashMap<>();
		params.put("fileVersionId", new String[] { version });
		String sign = YozoUtility.getSign(params, config.getAppId(), config.getAppKey());
		return config.getUrl() + page + "?fileVersionId=" + URLEncoder.encode(version, StandardCharsets.UTF_8)
				+ "&appId=" + URLEncoder.encode(config.getAppId(), StandardCharsets.UTF_8) + "&sign=" + sign;
	}
}
