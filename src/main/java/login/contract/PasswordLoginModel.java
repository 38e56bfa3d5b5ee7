package login.contract;

import app.mvp.MvpModel;

/**
 * <p>Description: 密码登录接口</p>
 */
public interface PasswordLoginModel extends MvpModel {

}
