/*
 * Processes one audio chunk of a recognition session under a lock on a string literal. Index 0
 * starts a session: it resets the data queue, creates a new sid, builds Params from base config,
 * preferences and wrapper state, installs a new SpeechController as the engine and starts
 * GetSrcService. A negative index with a sid present marks the end and starts the ServiceStarter
 * session. Every chunk is then queued, and it is enqueued on the engine while the retry count is
 * non-negative.
 */
package app.asr;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.GetSrcService;
import com.cm.speech.sdk.beans.DataInfo;
import com.cm.speech.sdk.beans.Params;
import com.cm.speech.sdk.beans.TenantInfoBean;
import com.cm.speech.sdk.listener.SpeechResultListener;

import app.speech.AppAccount;
import app.speech.LanguageIdMap;
import app.speech.PrefsHelper;
import app.speech.ServiceStarter;
import speech.config.BaseConfigController;
import asr.speedlog.SpeedLog;
import asr.speedlog.SpeedStats;
import sn.manager.LocalInfoFacade;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;

/** 会话相关的任务 */
public class SessionTask implements Runnable {

	/** AsrWrapper 引用 */
	public final AsrWrapper wrapper;
	/** 识别类型 */
	public final int type;
	/** 音频格式 */
	public final int audioFormat;
	/** 音频分片的序号 */
	public final int index;
	/** 音频数据 */
	public final byte[] data;

	public SessionTask(AsrWrapper wrapper, int type, int audioFormat, int index, byte[] data) {
		this.wrapper     = wrapper;
		this.type        = type;
		this.audioFormat = audioFormat;
		this.index       = index;
		this.data        = data;
	}

	@Override
	public void run() {
		// String literals are interned, so every block that locks on this same text shares one
		// monitor.
		synchronized ("----CmAsrWrapper----") {
			CLog.d("----CmAsrWrapper----", "type:" + type + ";audioFormat:" + audioFormat + ";index:" + index);

			// The "ovsTTSToken" preference is re-read on every chunk, and index 0 later copies it
			// into Params as the token.
			AsrWrapper.setServerUrl(wrapper, (String) PrefsHelper.get(
					AsrWrapper.getAppContext(wrapper), "sdk_baseconfig", "ovsTTSToken", ""));

			// Type 4 reads pid and url from orion_words_param.wss, and type 1 reads them from
			// orion_param.wss. Any other type keeps the earlier app key and source language. The
			// url stored here later becomes the ASR url.
			if (this.type == 4) {
				AsrWrapper.setAppKey(wrapper, BaseConfigController.getInstance()
						.loadBaseConfig(AsrWrapper.getAppContext(wrapper))
						.getResult().getJSONObject("orion_words_param")
						.getJSONObject("wss").getString("pid"));

				AsrWrapper.setSourceLang(wrapper, BaseConfigController.getInstance()
						.loadBaseConfig(AsrWrapper.getAppContext(wrapper))
						.getResult().getJSONObject("orion_words_param")
						.getJSONObject("wss").getString("url"));

			} else if (this.type == 1) {
				AsrWrapper.setAppKey(wrapper, BaseConfigController.getInstance()
						.loadBaseConfig(AsrWrapper.getAppContext(wrapper))
						.getResult().getJSONObject("orion_param")
						.getJSONObject("wss").getString("pid"));

				AsrWrapper.setSourceLang(wrapper, BaseConfigController.getInstance()
						.loadBaseConfig(AsrWrapper.getAppContext(wrapper))
						.getResult().getJSONObject("orion_param")
						.getJSONObject("wss").getString("url"));
			}

			Intent intent = new Intent(AsrWrapper.getAppContext(wrapper), GetSrcService.class);

			if (this.index == 0) {
				AsrWrapper.setStartTime(wrapper, System.currentTimeMillis());
				BaseConfigController.getInstance().applyTcpSleep(AsrWrapper.getAppContext(wrapper),
						this.data == null ? 0 : this.data.length);

				AsrWrapper.setParams(wrapper, new Params());

				SpeechResultListener listener = (AsrWrapper.getListenerRef(wrapper) == null)
						? null
						: (SpeechResultListener) AsrWrapper.getListenerRef(wrapper).get();

				if (AsrWrapper.getDataQueue() == null) {
					AsrWrapper.setDataQueue(new LinkedBlockingDeque<>());
				}
				// Clearing the queue keeps chunks left over from a previous session from being
				// consumed together with this one.
				AsrWrapper.getDataQueue().clear();

				if (AsrWrapper.getSession() != null) {
					AsrWrapper.getSession().stop();
				}

				// The random UUID is replaced at once by its encodeSidFor form, and that form is
				// the sid every later chunk uses.
				AsrWrapper.setCurrentSid(UUID.randomUUID().toString());
				AsrWrapper.setCurrentSid(AsrWrapper.encodeSidFor(wrapper, AsrWrapper.getCurrentSid()));

				SpeedStats.putStat("sid", AsrWrapper.getCurrentSid());

				AsrWrapper.setRecognizeType(this.type);

				if (listener != null) {
					listener.onStartSpeech(0, AsrWrapper.getCurrentSid(), 0);
				}

				// A new SpeechController is created for each session, and its constructor passes
				// itself to WSService.setCallBack.
				AsrWrapper.setEngine(wrapper,
						new SpeechController(AsrWrapper.getAppContext(wrapper),
								AsrWrapper.isOffline(wrapper), wrapper));

				AsrWrapper.getParams(wrapper).setAsrUrl(AsrWrapper.getSourceLang(wrapper));
				// parseInt throws when the app key is null or not a decimal integer, which aborts
				// the task before the service is started.
				AsrWrapper.getParams(wrapper).setPid(Integer.parseInt(AsrWrapper.getAppKey(wrapper)));
				AsrWrapper.getParams(wrapper).setProtocol(wrapper.mapErrorCode(this.type));
				AsrWrapper.getParams(wrapper).setLang(AsrWrapper.getLanguageId(wrapper));
				AsrWrapper.getParams(wrapper).setSid(AsrWrapper.getCurrentSid());

				// mtLang is set again further down, after the tenant info may have replaced the
				// header JSON, so that later value is the one that counts.
				AsrWrapper.getParams(wrapper).setAsrLang(AsrWrapper.getOfflineLangJson(wrapper));
				AsrWrapper.getParams(wrapper).setMtLang(AsrWrapper.getHeaderJson(wrapper));
				AsrWrapper.getParams(wrapper).setToken(AsrWrapper.getServerUrl(wrapper));
				AsrWrapper.getParams(wrapper).setServerType(AsrWrapper.getServerType(wrapper));
				AsrWrapper.getParams(wrapper).setAudioFormat(this.audioFormat);
				AsrWrapper.getParams(wrapper).setOffline(AsrWrapper.isOffline(wrapper));
				AsrWrapper.getParams(wrapper).setUUID(LocalInfoFacade.getUuid(AsrWrapper.getAppContext(wrapper)));
				AsrWrapper.getParams(wrapper).setSn(AsrWrapper.readDeviceId(wrapper,
						AsrWrapper.getAppContext(wrapper)));

				String cmHost = BaseConfigController.getInstance()
						.loadBaseConfig(AsrWrapper.getAppContext(wrapper))
						.getResult().getJSONObject("cm_param")
						.getJSONObject("tcp").getString("cmHostUrl");

				// getInteger returns an Integer, and unboxing it throws if cmPort is absent.
				int cmPort = BaseConfigController.getInstance()
						.loadBaseConfig(AsrWrapper.getAppContext(wrapper))
						.getResult().getJSONObject("cm_param")
						.getJSONObject("tcp").getInteger("cmPort");

				AsrWrapper.getParams(wrapper).setHost(cmHost);
				AsrWrapper.getParams(wrapper).setPort(cmPort);

				AsrWrapper.getParams(wrapper).setAppToken(AppAccount.getInstance(AsrWrapper.getAppContext(wrapper)).getAppToken());
				AsrWrapper.getParams(wrapper).setAppUID((String) PrefsHelper.get(
						AsrWrapper.getAppContext(wrapper), "authInfo", "appUID", ""));

				if (AsrWrapper.getEventBuffer(wrapper) == null) {
					AsrWrapper.setEventBuffer(wrapper, new ArrayList<>());
				} else {
					AsrWrapper.getEventBuffer(wrapper).clear();
				}

				if (!TextUtils.isEmpty(AsrWrapper.getDecodeParam())) {
					AsrWrapper.getParams(wrapper).setDecodeParam(AsrWrapper.getDecodeParam());
				}

				AsrWrapper.getParams(wrapper).setMt(AsrWrapper.getLangRangeJson(wrapper));

				// An empty region or "other" in any letter case maps to "default"; for example,
				// "jp" stays "jp".
				String region = (TextUtils.isEmpty(AsrWrapper.getRegion(wrapper))
						|| "other".equalsIgnoreCase(AsrWrapper.getRegion(wrapper)))
						? "default" : AsrWrapper.getRegion(wrapper);

				TenantInfoBean tenantInfo = LanguageIdMap.getInstance().buildTenantInfo(
						AsrWrapper.getServerType(wrapper),
						BaseConfigController.getInstance().loadBaseConfig(AsrWrapper.getAppContext(wrapper)),
						AsrWrapper.getLanguage1(wrapper),
						AsrWrapper.getTtsEntity1(wrapper),
						AsrWrapper.getLanguage2(wrapper),
						AsrWrapper.getTtsEntity2(wrapper),
						AsrWrapper.isBilingual(wrapper),
						region);

				// A non-empty mt param moves into the header JSON and is blanked in the tenant
				// info, so it travels as mtLang rather than inside tenant_info.
				String mtParam = tenantInfo.getMtParam();
				if (!TextUtils.isEmpty(mtParam)) {
					AsrWrapper.setHeaderJson(wrapper, mtParam);
					tenantInfo.setMtParam("");
				}

				// The second language is set as the target only in non-bilingual mode.
				if (!AsrWrapper.isBilingual(wrapper)) {
					AsrWrapper.getParams(wrapper).setToLang(AsrWrapper.getLanguage2(wrapper));
				}

				AsrWrapper.getParams(wrapper).setMtLang(AsrWrapper.getHeaderJson(wrapper));
				String tenantJson = JSON.toJSONString(tenantInfo);
				AsrWrapper.getParams(wrapper).setTenant_info(tenantJson);

				// When the tenant info's mt is "jicheng", its Key and T_default_pair are copied
				// from base config.
				if (TextUtils.equals("jicheng", tenantInfo.getMt())) {
					AsrWrapper.getParams(wrapper).setJicheng_param(
							BaseConfigController.getInstance()
									.loadBaseConfig(AsrWrapper.getAppContext(wrapper))
									.getResult().getJSONObject("jicheng_param")
									.getJSONObject("mt").getString("Key"));

					AsrWrapper.getParams(wrapper).setT_default_pair(
							BaseConfigController.getInstance()
									.loadBaseConfig(AsrWrapper.getAppContext(wrapper))
									.getResult().getString("T_default_pair"));
				}

				String defaultHost = (String) PrefsHelper.get(
						AsrWrapper.getAppContext(wrapper), "sp_cm_info", "sp_cm_host", "");
				// PrefsHelper returns an Object, so this cast requires the stored value or the
				// default 0 to be an Integer.
				int defaultPort = (Integer) PrefsHelper.get(
						AsrWrapper.getAppContext(wrapper), "sp_cm_info", "sp_cm_port", 0);

				Log.d("----CmAsrWrapper----", "defaultHost:" + defaultHost + ";defaultPort:" + defaultPort);

				// The saved default host and port are sent only while the static paused flag is
				// false.
				if (!AsrWrapper.paused) {
					AsrWrapper.getParams(wrapper).setDefault_cm_host(defaultHost);
					AsrWrapper.getParams(wrapper).setDefault_cm_port(defaultPort);
				}

				SpeedLog.recordTiming("sdk recive time",
						"sid:::" + AsrWrapper.getCurrentSid() + ";index;;" + this.index);

				Intent serviceIntent = new Intent(AsrWrapper.getAppContext(wrapper), GetSrcService.class);
				serviceIntent.putExtra("sid", AsrWrapper.getCurrentSid());
				serviceIntent.putExtra("action", "start");
				AsrWrapper.getAppContext(wrapper).startService(serviceIntent);

				SpeedLog.recordTiming("sdk recive time",
						"sid:::" + AsrWrapper.getCurrentSid() + ";index;;" + this.index);

			} else if (this.index < 0 && !TextUtils.isEmpty(AsrWrapper.getCurrentSid())) {

				// Only a negative index with an existing sid reaches this point. A negative index
				// sent before any session skips this block but is still queued below.
				SpeedLog.recordTiming("sdk recive time",
						"sid:::" + AsrWrapper.getCurrentSid() + ";index;;" + this.index);

				// The ServiceStarter is created once and then reused, and index 0 stops it before
				// the next session begins.
				if (AsrWrapper.getSession() == null) {
					AsrWrapper.setSession(new ServiceStarter(AsrWrapper.getAppContext(wrapper)));
				}

				AsrWrapper.setLastResultTime(System.currentTimeMillis());
				AsrWrapper.setBlockTime(wrapper, System.currentTimeMillis());
				AsrWrapper.getSession().start(AsrWrapper.getCurrentSid(), AsrWrapper.isOffline(wrapper), wrapper);
			}

			try {
				// Every chunk, including index 0 and the negative end marker, is put on the data
				// queue in call order.
				AsrWrapper.getDataQueue().put(new DataInfo(this.index, this.data));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Params stays null until the first session has started, so chunks sent before that
			// carry no params extra.
			if (AsrWrapper.getParams(wrapper) != null) {
				intent.putExtra("params", JSON.toJSONString(AsrWrapper.getParams(wrapper)));
				Log.d("----CmAsrWrapper----", "params:" + JSON.toJSONString(AsrWrapper.getParams(wrapper)));
			}

			Log.d("----CmAsrWrapper----",
					"index:" + this.index + ";重试次数：" + AsrWrapper.getRetryTimes()
							+ ";sid:" + AsrWrapper.getCurrentSid());

			intent.putExtra("sid", AsrWrapper.getCurrentSid());
			intent.putExtra("index", this.index);
			intent.putExtra("data", this.data);

			SpeedLog.recordTiming("sdk recive time",
					"sid:::" + AsrWrapper.getCurrentSid() + ";index;;" + this.index);

			// A negative retry count skips sending to the engine, even though the chunk was
			// already put on the queue above.
			if (AsrWrapper.getRetryTimes() >= 0) {
				AsrWrapper.getEngine(wrapper).enqueue(intent);
			}
		}
	}
}
