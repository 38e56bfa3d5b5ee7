/*
 * Maps numeric error codes to human-readable Chinese descriptions and carries a code together with
 * its text as one error value. Callers either pass just a code and get the text looked up by
 * errorDescription, or supply their own text. toString renders the pair as "description(code)".
 */
package com.aldazo.speechsynthesizer.publicutility;

/**
 * 错误提示信息<br>
 * 此类对错误码进行描述
 */
public class SpeechError {

	/**
	 * Public and mutable, so the code can be changed after construction without the description
	 * being recomputed to match.
	 */
	public int code;
	public String description;

	/**
	 * Fills the description from the code table, so any unknown code still gets a non-empty
	 * generic text.
	 */
	public SpeechError(int code) {
		this.code = code;
		this.description = errorDescription(code);
	}

    /**
     * Uses the given text as is, even if it disagrees with what errorDescription would return for
     * the code.
     */
    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }
	@Override
	public String toString() {
		// For example, code 2004 built with the one-argument constructor prints its looked-up text
		// followed by "(2004)".
		return description+"("+code+")";
	}

	/**
	 * 错误码与错误信息
	 */
	public static String errorDescription(int errorCode) {

		// Codes group by range: 1xxx engine and licensing, 2xxx synthesizer calls and parameters,
		// 3xxx network and server, 4xxx player; listed cases match exactly and everything else
		// falls to the default branch.
		String description = "";
		switch (errorCode) {

		case 4005:
			description = "播放器资源已释放，需要重新构造对象";
			break;

		case 4004:
			description = "播放器发生未知错误";
			break;

		case 4003:
			description = "播放器初始化失败，请检查音频文件内容";
			break;

            case 4001:
                description = "没有音频数据被播放(请检查文本)";
                break;

            case 4002:
                description = "播放服务已阵亡";
                break;

            case 3004:
                description = "网络连接断开";
                break;

            case 3003:
                description = "连接服务器超时或失败";
                break;

            case 3002:
                description = "网络连接建立超时";
                break;

            case 3001:
                description = "网络连接发生错误";
                break;
            case 2014:
                description = "so库链接错误";
                break;
            case 2013:
                description = "文本编码错误";
                break;
            case 2012:
                description = "参数value非法";
                break;
            case 2011:
                description = "参数key非法";
                break;
            case 2010:
                description = "蓝牙音频不可用";
                break;
            case 2009:
                description = "没有蓝牙权限";
                break;
            case 2008:
                description = "播放器未处于暂停状态，不能执行继续操作";
                break;
            case 2007:
                description = "播放器未处于播放状态，不能执行暂停操作";
                break;
            case 2006:
                description = "播放器未开始工作，不能执行继续或暂停操作";
                break;
            case 2005:
                description = "传入文本过长[>1024B]";
                break;
            case 2004:
                description = "传入文本为空";
                break;
            case 2003:
                description = "合成器忙";
                break;
            case 2002:
                description = "合成器尚未初始化";
                break;
            case 2001:
                description = "初始化参数无效";
                break;
            case 1007:
                description = "引擎正在初始化（不能再次请求初始化）";
                break;
            case 1006:
                description = "引擎内部错误";
                break;

            case 1005:
                description = "参数错误";
                break;

            case 1004:
                description = "资源文件不匹配";
                break;

            case 1002:
                description = "认证失败";
                break;

            case 1001:
                description = "授权文件下载失败";
                break;

            case 3501:
                description = "参数错误，详细信息参见SDK回传的SpeechError对象";
                break;

            case 3503:
                description = "服务器后端错误";
                break;

            case 3502:
                description = "认证信息有误";
                break;

            case 3500:
                description = "服务器数据解析错误，请检查LogCat输出的error日志";
                break;
            default:
                // Unlisted codes from 3200 to 3999 get the generic server-backend text; 3500 to
                // 3503 never reach here because they have their own cases. For example, 3250 and
                // 3999 get server text, while 4000, 3199 and the unlisted 1003 get the
                // undefined-error text.
                if (errorCode < 4000 && errorCode >= 3200) {
                    description = "服务器后端错误，详细信息参见SDK回传的SpeechError对象";
                } else {
                    description = "未定义错误(请查看JavaDoc)";
                }
                break;
        }
        return description;
    }
}
