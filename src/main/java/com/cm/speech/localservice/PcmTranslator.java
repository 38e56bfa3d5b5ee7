/*
 * Turns a stream of G.722 bytes into PCM in fixed chunks. process cuts input into 40-byte slices
 * and keeps any short tail in g722Data until later calls fill it. Each full slice is decoded into
 * 640 PCM bytes and appended to pcmData. Once pcmData holds 16 slices (10240 bytes), it goes to
 * onTranslated and a new buffer starts. close flushes what is pending, clears sid so later process
 * calls do nothing, then calls onClose; process and close share one lock, so callbacks run while
 * it is held.
 */
package com.cm.speech.localservice;

import android.util.Log;

import com.cm.speech.G7Codec;
import com.cm.speech.localservice.wss.DataInfo;

import java.util.Arrays;

/**
 * g722转pcm
 * pcm切片
 * 合并，回调
 * 顺序由调用者保证
 */
public abstract class PcmTranslator {
	
	public static final String TAG = PcmTranslator.class.getSimpleName();
	
	/**
	 * A null sid means closed, and both process and close return at once.
	 */
	public String sid = null;
	public G7Codec codec = new G7Codec();
	
	public int g722IndexMax = 0;
	/**
	 * Holds the partial slice between calls; its length counts the filled bytes out of 40.
	 */
	public DataInfo g722Data = null;// 不足40B的片段
	
	public int pcmIndexMax = 0;
	public DataInfo pcmData = null;// 暂存切片后的pcm数据
	public byte[] pcmBuffer = new byte[SLICE_PCM_LENGTH];// pcm buff
	
	public static final int SLICE_PCM_LENGTH = 640;// 长度
	public static final int SLICE_PCM_COUNT = 16;// 10240/640
	public static final int SLICE_G722_LENGTH = 40;// G722切片长度
	
	public PcmTranslator(String sid) {
		super();
		this.sid = sid;
	}
	
	public final synchronized void process(byte[] data) {
		if (null == data || data.length < 1 || null == sid) {
			return;
		}
		
		if (null != g722Data) {
			// 之前尾巴没满的情况
			byte[] sliceData = g722Data.getData();
			// This is the free room left in the held slice. For example, 30 bytes held and 25
			// arriving gives 10, so 10 bytes complete the slice and the other 15 pass to the loop
			// below.
			int index = sliceData.length - g722Data.getLength();
			if (index > data.length) {
				// 数据全拷贝到sliceData, 等待后续的数据
				System.arraycopy(data, 0, sliceData, g722Data.getLength(), data.length);
				g722Data.setLength(g722Data.getLength() + data.length);
				return;
			} else {
				// 补够再切片
				System.arraycopy(data, 0, sliceData, g722Data.getLength(), index);
				g722Data.setLength(SLICE_G722_LENGTH);
				sendOutG722(g722Data);
			}
			data = Arrays.copyOfRange(data, index, data.length);
		}
		
		// Each pass either emits one full 40-byte slice or parks the last under-40 bytes. For
		// example, 100 bytes give two slices and a 20-byte tail.
		while ((data.length - 0) > 0)  {
			_createG722Data();
			if ((data.length - 0) < SLICE_G722_LENGTH) {
				// 剩余的数据不足切片
				System.arraycopy(data, 0, g722Data.getData(), g722Data.getLength(), data.length);
				g722Data.setLength(g722Data.getLength() + data.length);
				data = Arrays.copyOfRange(data, data.length, data.length);
				continue;
			}
			System.arraycopy(data, 0, g722Data.getData(), g722Data.getLength(), SLICE_G722_LENGTH);
			g722Data.setLength(SLICE_G722_LENGTH);
			// 直接拷贝后面的字节
			data = Arrays.copyOfRange(data, SLICE_G722_LENGTH, data.length);
			sendOutG722(g722Data);
			g722Data = null;
		}
	}
	
	private void _createG722Data() {
		if (null == g722Data) {
			g722Data = new DataInfo();
			g722Data.setSid(sid);
			g722Data.setIndex(g722IndexMax);
			g722IndexMax++;
			g722Data.setData(new byte[SLICE_G722_LENGTH]);
		}
	}
	
	public abstract void onTranslated(DataInfo data);
	
	public abstract void onClose();
	
	public final synchronized void close() {
		if (null == sid) {
			return;
		}
		
		if (null != g722Data) {
			// A short tail goes through sendOutG722 only to be logged and dropped, because
			// processSlice decodes only full 40-byte slices.
			sendOutG722(g722Data);
		}
		if (null != pcmData) {
			onTranslated(pcmData);
			pcmData = null;
		}
		
		sid = null;
		onClose();
	}
	
	/** 解码 */
	private void sendOutG722(DataInfo g722Data) {
		processSlice(g722Data);
		Log.d(TAG, "sliced data:" + g722Data.getSid()
		+ ";data:" + Arrays.toString(g722Data.getData()));
		this.g722Data = null;
	}
	
	/** 切片 */
	private void processSlice(DataInfo data) {
		// 解码并暂存到pcm
		if (data.getLength() != SLICE_G722_LENGTH) {
			return;
		}
		_createPcmData();
		// g722转pcm
		codec.acodecDecode(data.getData(), data.getData().length, pcmBuffer, SLICE_PCM_LENGTH);
		// 暂存到pcmData
		System.arraycopy(
				pcmBuffer, 0, pcmData.getData(), pcmData.getLength(), SLICE_PCM_LENGTH);
		// 更新长度
		pcmData.setLength(pcmData.getLength() + SLICE_PCM_LENGTH);
		
		if (pcmData.getLength() >= SLICE_PCM_COUNT * SLICE_PCM_LENGTH) {
			// pcm 发送出去
			onTranslated(pcmData);
			pcmData = null;
		}
	}
	
	private synchronized void _createPcmData() {
		if (null == pcmData) {
			pcmData = new DataInfo();
			pcmData.setSid(sid);
			pcmData.setIndex(pcmIndexMax);
			pcmIndexMax++;
			pcmData.setData(new byte[SLICE_PCM_LENGTH * SLICE_PCM_COUNT]);
		}
	}
	
	public static final void test() {
		
		new PcmTranslator("xxxxx") {
			
			@Override
			public void onTranslated(DataInfo data) {
				
			}
			
			@Override
			public void onClose() {
				
			}
		};
	}
}
