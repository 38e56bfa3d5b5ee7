package login.contract;

import app.mvp.MvpModel;

/**
 * <p>Description: 发送短信验证码接口</p>
 */
public interface SmsCodeModel extends MvpModel {

}
