package login.contract;

import app.mvp.MvpModel;

/**
 * <p>Description: 注册验证码接口</p>
 */
public interface CheckCodeModel extends MvpModel {

}
