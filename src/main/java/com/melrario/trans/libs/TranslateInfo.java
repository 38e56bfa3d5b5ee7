/*
 * Carries one translation request: source and target language codes, source text and the creation
 * time in milliseconds. TranslateSDK copies the creation time into the request as its request
 * time. The nested TranslateResult holds the outcome, either filled through setters or built from
 * a TranslateResponse. In the second case the response's HTTP code and service status are folded
 * into one TranslateSDK status code.
 */
package com.melrario.trans.libs;

import translate.model.TranslateResponse;

public class TranslateInfo {
	/**
	 * 源语言的代号
	 */
	public String	sourceLanguageCode;
	/**
	 * 目标语言的代号
	 */
	public String	targetLanguageCode;
	/**
	 * 翻译前的文本
	 */
	public String	sourceLanguageText;
	/**
	 * 请求的开始时间
	 */
	public final long	startTime;

	/**
	 * startTime is fixed here and cannot change, so the request time reflects when this object was
	 * made, not when it was sent.
	 */
	public TranslateInfo(String sourceLanguageCode, String targetLanguageCode, String sourceLanguageText) {
		this.sourceLanguageCode = sourceLanguageCode;
		this.targetLanguageCode = targetLanguageCode;
		this.sourceLanguageText = sourceLanguageText;
		this.startTime = System.currentTimeMillis();
	}

	public String getSourceLanguageCode() {
		return sourceLanguageCode;
	}

	public String getSourceLanguageText() {
		return sourceLanguageText;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getTargetLanguageCode() {
		return targetLanguageCode;
	}

	public void setSourceLanguageCode(String sourceLanguageCode) {
		this.sourceLanguageCode = sourceLanguageCode;
	}

	public void setSourceLanguageText(String sourceLanguageText) {
		this.sourceLanguageText = sourceLanguageText;
	}

	public void setTargetLanguageCode(String targetLanguageCode) {
		this.targetLanguageCode = targetLanguageCode;
	}

	/**
	 * Leaves the codes and text null, so they must be set through the setters before a request is
	 * built from this object.
	 */
	public TranslateInfo() {
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * @ClassName: TranslateResult
	 * @Description: 翻译结果类
	 */
	public static class TranslateResult {
		/**
		 * 源语言的代号
		 */
		public String	fl;
		/**
		 * 状态代码
		 */
		public int		status;
		/**
		 * 源文本
		 */
		public String	sourceText;
		/**
		 * 目标语言的代号
		 */
		public String	tl;
		/**
		 * 翻译后的文本
		 */
		public String	targetText;
		/**
		 * 消息
		 */
		public String	message;
		/**
		 * 请求耗时
		 */
		public int		elapsedTime;
		/**
		 * HTTP状态代码
		 */
		public int		httpStatus;
		/**
		 * 翻译引擎
		 */
		public String engine;

		/**
		 * Empty result; TranslateSDK.translateSync presets its status to INTERNAL_ERROR and
		 * returns it when the call fails.
		 */
		public TranslateResult() {
		}

		public TranslateResult(TranslateResponse translateResponse) {

			this.setFl(translateResponse.getFromLang());
			this.setMessage(translateResponse.getMessage());
			this.setSourceText(translateResponse.getSourceText());
			// Only HTTP 200 with service status 0, -1, 1, 2 or 4 maps to a specific code. Anything
			// else becomes NETWORK_ERROR, for example HTTP 200 with status 3, or HTTP 500 with
			// status 0.
			if (translateResponse.getHttpCode() == 200 && translateResponse.getStatus() == 0) {
				this.setStatus(TranslateSDK.TRANS_SUCCESS);
			} else if (translateResponse.getHttpCode() == 200 && translateResponse.getStatus() == -1) {
				this.setStatus(TranslateSDK.INTERNAL_SERVER_ERROR);
			} else if (translateResponse.getHttpCode() == 200 && translateResponse.getStatus() == 1) {
				this.setStatus(TranslateSDK.SOURCE_LANGUAGE_ERROR);
			} else if (translateResponse.getHttpCode() == 200 && translateResponse.getStatus() == 2) {
				this.setStatus(TranslateSDK.TARGET_LANGUAGE_ERROR);
			} else if (translateResponse.getHttpCode() == 200 && translateResponse.getStatus() == 4) {
				this.setStatus(TranslateSDK.TRANS_FAIL);
			} else {
				this.setStatus(TranslateSDK.NETWORK_ERROR);
			}
			this.setTargetText(translateResponse.getTargetText());
			this.setTl(translateResponse.getToLang());
			this.engine = translateResponse.getEngine();
			this.httpStatus = translateResponse.getHttpCode();

			// Difference of the response's two values, truncated to int: a timestamp of 1500 and
			// an elapsed value of 1200 give 300.
			this.elapsedTime = (int) (translateResponse.getTimestamp() - translateResponse.getElapsedTime());
		}

		public int getElapsedTime() {
			return elapsedTime;
		}

		public String getEngine() {
			return engine;
		}

		public String getFl() {
			return fl;
		}

		public int getHttpStatus() {
			return httpStatus;
		}

		public String getMessage() {
			return message;
		}

		public String getSourceText() {
			return sourceText;
		}

		public int getStatus() {
			return status;
		}

		public String getTargetText() {
			return targetText;
		}

		public String getTl() {
			return tl;
		}

		public void setElapsedTime(int elapsedTime) {
			this.elapsedTime = elapsedTime;
		}

		public void setFl(String fl) {
			this.fl = fl;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setSourceText(String sourceText) {
			this.sourceText = sourceText;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setTargetText(String targetText) {
			this.targetText = targetText;
		}

		public void setTl(String tl) {
			this.tl = tl;
		}
	}
}
