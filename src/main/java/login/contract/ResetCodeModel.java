package login.contract;

import app.mvp.MvpModel;

/**
 * <p>Description: 重置验证码接口</p>
 */
public interface ResetCodeModel extends MvpModel {

}
