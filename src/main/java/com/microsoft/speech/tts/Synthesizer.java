/*
 * Holds synthesis settings: a default en-US voice, raw 16 kHz 16-bit mono PCM format, an
 * always-service strategy, and an engine built from the subscription key. Locale support checks go
 * to the engine. isTokenExpired is synchronized because it tracks the last seen token and when it
 * was first seen.
 */
package com.microsoft.speech.tts;

import thirdparty.speech.tts.service.SynthesisEngine;

public class Synthesizer {
	public Voice defaultVoice = new Voice("en-US");
	public Voice voice = null;
	public String audioFormat = "raw-16khz-16bit-mono-pcm";
	public ServiceStrategy serviceStrategy = ServiceStrategy.AlwaysService;
	public SynthesisEngine engine;

	public Synthesizer(String subscriptionKey) {
		engine = new SynthesisEngine(subscriptionKey);
	}

	public boolean isSupported(String locale) {
		return engine.isSupported(locale);
	}

	public enum ServiceStrategy {
		AlwaysService;

		private ServiceStrategy() {
		}
	}

	/** A speech token is good for 10 minutes from when it is first used; after 9 it counts as overdue. */
	public static final long TOKEN_LIFETIME_MS = 9 * 60 * 1000L;
	public String lastToken;
	public long lastTokenTime;

	/**
	 * A new token returns false and starts its clock; the same token 9 minutes and 1 ms later
	 * returns true. A null token always returns true and clears lastToken.
	 */
	public synchronized boolean isTokenExpired(String token) {
		long now = System.currentTimeMillis();
		if (token == null || !token.equals(lastToken)) {
			lastToken = token;
			lastTokenTime = now;
			return token == null;
		}
		return now - lastTokenTime > TOKEN_LIFETIME_MS;
	}
}
