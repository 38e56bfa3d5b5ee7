/*
 * Base64-decodes an IP lookup result into JSON and parses the nested object that follows the first
 * "=" in its ip field. The wrapper's region is set to "jp" or "us" from that object's cid and
 * cname, and any other result leaves the region unchanged.
 */
package app.asr;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm.speech.ashmem.log.CLog;

import sn.manager.IpInfoCallback;

/**
 * 处理 IP 查询结果
 */
public class LocationResultHandler implements IpInfoCallback {

	/** AsrWrapper 引用，用于设置地区 */
	public final AsrWrapper wrapper;

	public LocationResultHandler(AsrWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onResult(String base64Result) {
		String decoded = new String(Base64.decode(base64Result.getBytes(), Base64.DEFAULT));
		Log.d("----CmAsrWrapper----", "getLocationCode:" + decoded);

		try {
			JSONObject parsed = JSON.parseObject(decoded);
			String ipPart = parsed.getString("ip");
			// Backslashes and semicolons are stripped so the fragment parses as JSON. A missing
			// "=" or a missing field ends up in the catch, and the region is not changed.
			JSONObject cip = JSON.parseObject(ipPart.split("=")[1].replaceAll("\\\\", "").replaceAll(";", ""));
			String cid   = cip.getString("cid");
			String cname = cip.getString("cname");

			if (TextUtils.equals(cid, "710000") || TextUtils.equals(cid, "JP")) {
				wrapper.setRegion("jp");
			} else if (TextUtils.equals(cname, "UNITEDSTATES") || TextUtils.equals(cid, "US")) {
				wrapper.setRegion("us");
			}
		} catch (Exception e) {
			CLog.u("exception", e.getMessage());
		}

		CLog.u("exception", decoded);
	}
}
