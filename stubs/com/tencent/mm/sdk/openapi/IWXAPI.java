// Stand-in for the WeChat open SDK's IWXAPI: the app's handle on WeChat (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
