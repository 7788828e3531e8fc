/*
 * Shared constants: the server root prefix, the stored user-info key, the image cache path, and
 * the platform and version labels.
 */
package com.pribevel.config;

/**
 * 配置项。
 *
 */
public interface Config {
	/** 服务器地址前缀。 */
	public final static String ROOT = "http://app.quote-service.example/app";

	/** 用户信息。 */
	public final static String USER_INFO = "user_info";
	/** 图片缓存路径。 */
	public final static String IMAGE_CACHE = "/com.pribevel/images";
	
	public final static String PLATFORM = "Android";

	public final static String VERSION = "2.0";

}
