/*
 * Connects a pull-to-refresh layout on the translator screen to paging of stored translation
 * records. A refresh loads a page from the presenter's model, using the presenter's current record
 * list, and prepends that page to the same list. Load-more does nothing.
 */
package app.look.presenter;

import com.dordeza.model_base.db.TranslatorDBModel;
import com.dordeza.model_main.fragment.TranslatorFragment;

import app.logging.Logger2;
import app.main.model.TranslatorModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class TranslatorRefreshListener implements OnRefreshLoadMoreListener {

    public final TranslatorFragment fragment;
    public final TranslatorPresenter owner;

    public TranslatorRefreshListener(TranslatorPresenter translatorPresenter, TranslatorFragment fragment) {
        owner = translatorPresenter;
        this.fragment = fragment;
    }

    // Pull-down refresh: loads older records, puts them at the top of the list and finishes the refresh
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        List<TranslatorDBModel> models = ((TranslatorModel) TranslatorPresenter.getMerger(owner)).loadTranslatorPage(TranslatorPresenter.getTranslationList(owner), fragment);
        Logger2.logInfo("下拉刷新出 %s 条数据", models==null?"0":models.size());
        // A null page only ends the spinner, leaving the list and the adapter untouched.
        if (models == null) {
            refreshLayout.finishRefresh();
        } else {
            // Each record is inserted at index 0, so the page ends up reversed at the top: a page
            // [a, b, c] becomes c, b, a, followed by the earlier rows.
            for (int i = 0; i < models.size(); i++) {
                TranslatorDBModel model = models.get(i);
                TranslatorPresenter.getTranslationList(owner).add(0, model);
            }
            // An empty page still finishes the refresh and redraws the list.
            refreshLayout.finishRefresh();
            TranslatorPresenter.getAdapter(owner).notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }
}
