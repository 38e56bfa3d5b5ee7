package com.microsoft.speech.tts;

import thirdparty.speech.tts.service.SynthesisEngine;

/**
 * Holds the voice settings and an engine bound to the subscription key. voice stays null until
 * set, and defaultVoice is en-US.
 */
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
}
