/*
 * Callback that receives the search result entry whose group row icon was clicked.
 */
package main.lookup;

import com.dordeza.model_base.bean.LookSearchBean;

public interface WordClickListener {

    void onWordClick(LookSearchBean.ResultBean.DataBean dataResult);
}
