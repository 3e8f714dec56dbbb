/*
 * Adds the common parameters to each request: device model, OS, versions, network type, device ID,
 * channel, language, root flag and a stored registration ID, then a timestamp and the auth type.
 * For a logged-in account it also adds the access token and, when a signing secret exists, a
 * signature computed over all parameters added so far plus the request data.
 */
package com.dorrotro.common.executor.net;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.NetworkTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.lib.http.ParamsProcessor;
import com.dorrotro.lib.http.tpmcro.RequestParams;
import com.dorrotro.lib.http.tpmcro.TPMicroHttpExecutor;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

public class ParamsProcessorImpl implements ParamsProcessor {

	/**
	 * 对请求的参数进行自定义处理
	 */
	@Override
	public void processParams(String baseUrl, String pathUrl, RequestParams params, String data) {
		String device_mod = AppTools.getAppInfo().getDevice();
		// The device model is cut to its first 64 characters; a null model is passed to params as
		// is.
		if (device_mod != null && device_mod.length() > 64)
			device_mod = device_mod.substring(0, 64);
		params.add("device_mod_", device_mod);
		params.add("device_pf_", AppTools.getAppInfo().getOS());
		params.add("device_ver_", AppTools.getAppInfo().getDeviceVersion());
		params.add("app_ver_", AppTools.getAppInfo().getAppVersionName());
		params.add("net_", NetworkTools.getNetworkType());
		params.add("device_id", AppTools.getAppInfo().getUUID());
		params.add("channel", AppTools.getAppInfo().getChannel());
		params.add("lang", AppTools.getAppInfo().getLang());
		params.add("jb", String.valueOf(AppTools.getAppInfo().isRoot()));

		String mobRegisterId = SPTools.getAppSP().getString("mob_register_id");
		params.add("mid", mobRegisterId);

		String sTime = String.valueOf(TimeTools.getAdjustCurrentSeconds());
		// Requests whose base URL contains ts_sync are sent without ts_.
		if (!baseUrl.contains("ts_sync"))
			params.add("ts_", sTime);
		params.add("auth_type_", "zp");
		if (AccountManager.isLogin()) {
			if (!StringUtils.isEmpty(AccountManager.getAccount().getAccessToken()))
				params.add("access_token_", AccountManager.getAccount().getAccessToken());

			String sign_secret = AccountManager.getAccount().getSigSecret();
			if (!StringUtils.isEmpty(sign_secret)) {
				// The signature is computed only after every other parameter is in place, and
				// sign_ is added afterwards, so it covers all of them but not itself.
				String sig = TPMicroHttpExecutor.paramsSignature(params, sign_secret, data);
				params.add("sign_", sig);
			}
		}
		LogUtil.d("baseParams params:{}", params);
	}
}
