/*
 * Static entry points for text translation. buildParametes assembles a TranslateRequest from the
 * package name, device model and product, network type, first SHA1 signing hash and the
 * TranslateInfo fields. translateAsync checks its arguments, stores the context and observer in
 * static fields, and sends the request either on a new thread or inline. translateSync returns the
 * SyncTranslator result, or a preset INTERNAL_ERROR result when the context is null or an
 * exception occurs. Both paths build the request the same way before handing it to the network
 * layer.
 */
package com.melrario.trans.libs;

import android.content.Context;

import thirdparty.translator.client.core.AsyncTranslateTask;
import translate.model.TranslateRequest;
import translate.net.CallbackTranslator;
import translate.net.SyncTranslator;
import translate.util.DeviceInfo;
import app.logging.Logger2;
import thirdparty.translator.client.core.util.NetworkUtils;
import thirdparty.translator.client.core.util.PropertyUtils;
import translate.util.SignatureUtils;
import translate.util.ThreadUtils;

import java.util.ArrayList;

public class TranslateSDK
{
	/**
	 * 参数错误
	 */
	public static final int PARAMETER_ERROR = 8401;
	/**
	 * 网络错误
	 */
	public static final int NETWORK_ERROR = 8402;
	/**
	 * 权限错误
	 */
	public static final int PERMISSION_ERROR = 8403;
	/**
	 * 数据接口错误
	 */
	public static final int INTERNAL_ERROR = 8501;
	/**
	 * 数据解析错误
	 */
	public static final int INTERNAL_PARSE_ERROR = 8502;
	/**
	 * 数据服务内部错误
	 */
	public static final int INTERNAL_SERVER_ERROR = 8510;
	/**
	 * 源语言代码错误
	 */
	public static final int SOURCE_LANGUAGE_ERROR = 8511;
	/**
	 * 目标语言代码错误
	 */
	public static final int TARGET_LANGUAGE_ERROR = 8512;
	/**
	 * 翻译失败
	 */
	public static final int TRANS_FAIL = 8514;
	/**
	 * 翻译成功
	 */
	public static final int TRANS_SUCCESS = 8200;
	/**
	 * SDK内部版本号
	 */
	public static String SDK_VERSION = "2";
	/**
	 * Static and shared: each translateAsync call overwrites both fields and translateSync
	 * overwrites mContext. With concurrent callers they hold whichever call came last.
	 */
	public static Context mContext;
	public static ITranslateObserver mITranslateObserver = null;

	public static TranslateRequest buildParametes(final Context context, final String clientCode, final TranslateInfo info)
	{
		final TranslateRequest translateRequest = new TranslateRequest();
		translateRequest.setPackageName(context.getPackageName());
		translateRequest.setClientCode(clientCode);
		translateRequest.setMode(2);
		translateRequest.setImei("");
		translateRequest.setModel(DeviceInfo.getDeviceModel());
		try
		{
			// Any failure reading the property leaves the product empty instead of aborting the
			// request.
			String product = PropertyUtils.getSystemProperty("ro.build.product");
			Logger2.logInfo("ro.build.product = " + product);
			translateRequest.setProduct(product);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			translateRequest.setProduct("");
		}
		translateRequest.setFromLang(info.getSourceLanguageCode());
		translateRequest.setText(info.getSourceLanguageText());
		translateRequest.setToLang(info.getTargetLanguageCode());
		translateRequest.setRequestTime(info.getStartTime());
		int requestType = NetworkUtils.getNetworkType(context);
		// Replaces the mode of 2 set above with the device's current network type.
		translateRequest.setMode(requestType);
		// Only the first SHA1 hash is sent; a null or empty list sends an empty string.
		ArrayList<String> sha1Signing = SignatureUtils.getSignatureHashes(context, context.getPackageName(), "SHA1");
		if (sha1Signing != null && sha1Signing.size() > 0)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(sha1Signing.get(0));
			translateRequest.setAppSigning(sb.toString());
			Logger2.logInfo("SHA1 Signing = " + sb.toString());
		}
		else
			translateRequest.setAppSigning("");

		return translateRequest;
	}

	/**
	 * 翻译 -- 异步调用，在主线程调用时会开启一个新线程
	 * 
	 * @param context
	 *            : 上下文
	 * @param clientCode
	 *            : 客户端代码
	 * @param transInfo
	 *            : 翻译参数
	 * @param translateObserver
	 *            : 结果回调
	 * @throws Exception
	 */
	public static void translateAsync(final Context context, final String clientCode, TranslateInfo transInfo, ITranslateObserver translateObserver)
			throws Exception
	{
		try
		{

			if (translateObserver == null)
			{
				Logger2.logError("Parameter error. translateObserver cannot be null;");
				// This exception is caught by the method's own catch, which reports nothing
				// because the observer is null, so the caller sees a silent return.
				throw new Exception("Parameter error. translateObserver cannot be null;");
			}
			if (context == null)
			{
				Logger2.logError("Parameter error. Context cannot be null;");
				// A null context is reported through the observer rather than thrown.
				translateObserver.onTranslateError(PARAMETER_ERROR, "Parameter error. Context cannot be null;");
				return;
			}
			mITranslateObserver = translateObserver;
			mContext = context;
			// On the main thread the request is started on a new thread; on any other thread it
			// runs in the calling thread.
			if (ThreadUtils.isMainThread())
			{
				new Thread(new AsyncTranslateTask(clientCode, transInfo, translateObserver)).start();
			}
			else
			{
				translateAsyncTask(mContext, clientCode, transInfo, translateObserver);
			}
		}
		catch (Exception e)
		{
			// Any failure is reported as INTERNAL_ERROR with an empty message to this call's
			// observer.
			if (translateObserver != null)
			{
				translateObserver.onTranslateError(INTERNAL_ERROR, "");
			}
		}

	}

	public static void translateAsyncTask(final Context context, final String clientCode, TranslateInfo info, ITranslateObserver translateObserver)
	{
		TranslateRequest translateRequest = buildParametes(context, clientCode, info);

		CallbackTranslator.translateWithCallback(context, translateRequest, translateObserver, 3);
	}

	/**
	 * 翻译 -- 同步调用
	 * 
	 * @param context
	 * @param clientCode
	 * @param info
	 * @return 翻译结果
	 */
	public static TranslateInfo.TranslateResult translateSync(final Context context, final String clientCode, TranslateInfo info)
	{
		// Preset result: the early return on a null context and any exception both yield
		// INTERNAL_ERROR, with all other fields unset.
		TranslateInfo.TranslateResult tr = new TranslateInfo.TranslateResult();
		tr.setStatus(INTERNAL_ERROR);
		try
		{
			if (context == null)
			{
				Logger2.logError("Parameter error. Context cannot be null;");
				return tr;
			}
			mContext = context;
			return translateSyncTask(mContext, clientCode, info);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger2.logError(e.getLocalizedMessage());
			return tr;
		}
	}

	public static TranslateInfo.TranslateResult translateSyncTask(final Context context, final String clientCode, TranslateInfo transInfo)
	{
		TranslateRequest translateRequest = buildParametes(context, clientCode, transInfo);
		// Builds the same request as the async path and returns the translator's result directly.
		return SyncTranslator.translateSync(context, translateRequest, 3);
	}

}
