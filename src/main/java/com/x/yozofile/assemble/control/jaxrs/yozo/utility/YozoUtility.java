/*
 * Sends document-action notifications to a configured callback URL as a JSON POST, and builds
 * request signatures through the UAA authenticator. callBacko2oa shortens the user name, escapes
 * each value into a hand-built JSON body and posts it with HttpClient. getSign adds the app id to
 * the parameter map before signing.
 */
package com.x.yozofile.assemble.control.jaxrs.yozo.utility;

import client.AppAuthenticator;
import client.UaaAppAuthenticator;

import com.x.base.core.project.config.Config;
import com.x.base.core.project.logger.Logger;
import com.x.base.core.project.logger.LoggerFactory;

import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class YozoUtility {
    private static Logger logger = LoggerFactory.getLogger(YozoUtility.class);
    
    public static boolean callBacko2oa(String id, String userId, String action) {
    	String distinguishedName = userId;
    	// With an "@" present, the second segment is kept, so "name@123@P" becomes "123". A null
    	// userId throws here, outside the try, instead of returning false.
    	if(distinguishedName.indexOf("@")>-1){
    		String[] arrDistinguishedName =  distinguishedName.split("@");
    		userId = arrDistinguishedName[1];
    	}else {
			userId = distinguishedName;
		}
        try {
        	String callbackUrl = ConfigManager.init(Config.base()).getCallBackUrl();
			if (null != callbackUrl && StringUtils.isNotBlank(callbackUrl)) {

				// Each value is JSON-escaped so quotes or backslashes in it cannot break the body.
				String content = "{\"fun\": \"callback\"," + "\"data\":{\"documentId\":\""
						+ StringEscapeUtils.escapeJson(id) + "\",\"userId\":\""
						+ StringEscapeUtils.escapeJson(userId) + "\",\"action\":\""
						+ StringEscapeUtils.escapeJson(action) + "\"}" + "}";
				logger.info(content);
				HttpClient.doPost(callbackUrl, content);
			}
			// true is also returned when no callback URL is configured, so it does not mean a
			// request was sent.
			return true;
        } catch (Exception e) {
            logger.error(e);
            return false;
        }
	}
    
	public static String getSign(Map<String, String[]> map, String appId, String appKey) throws Exception {

		// This writes into the caller's map, replacing any existing appId entry, so the id becomes
		// one of the signed parameters.
		map.put("appId", new String[] { appId });
		AppAuthenticator authenticator = new UaaAppAuthenticator("sign", null, "appId");

		return authenticator.generateSign(appKey, map);
    }
    
}
