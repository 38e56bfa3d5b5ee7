package splash.advert.contract;

import app.mvp.MvpModel;

/**
 * AdvertRepository 接口定义数据层职责
 */
public interface AdvertRepository extends MvpModel {
}
