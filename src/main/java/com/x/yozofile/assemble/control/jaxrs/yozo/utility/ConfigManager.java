/*
 * Reads the module's settings from config/yozoConfig.json under a given base folder into a new
 * object through Gson, on every call to init.
 */
package com.x.yozofile.assemble.control.jaxrs.yozo.utility;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The module's settings, config/yozoConfig.json under the server's base folder.
 */
public class ConfigManager {

	/** 文档服务器地址 */
	private String url;
	private String appId;
	private String appKey;
	/** 回调地址，为空时不回调 */
	private String callBackUrl;

	/**
	 * Keys the file lacks stay null; a missing file makes Files.readString throw.
	 */
	public static ConfigManager init(String base) throws Exception {
		return new Gson().fromJson(Files.readString(Paths.get(base, "config", "yozoConfig.json")),
				ConfigManager.class);
	}

	public String getUrl() {
		return url;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getCallBackUrl() {
		return callBackUrl;
	}
}
