/*
 * Loads the toolkits for a disease from ToolkitRepository on an async thread schedule and reports
 * the result to an IToolkitView.
 */
package com.norvatec.multipoint.ui.book.toolkit;

import com.norvatec.multipoint.data.ToolkitRepository;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxException;

public class ToolkitPresenter extends BasePresenter {
    private final IToolkitView mView;
    private final ToolkitRepository mToolkitRepository;

    public ToolkitPresenter(IToolkitView view) {
        mView = view;
        mToolkitRepository = new ToolkitRepository();
    }

    public void load(int diseaseId) {
        // Runs before each new query so that earlier subscriptions are dropped. Failures are
        // wrapped with RxException, so the view gets a message string and not the raw throwable.
        clearSubscriptions();
        // The query result goes straight to setToolkit on the view, a failure to showError.
        addSubscription(mToolkitRepository.query(diseaseId)
                .compose(new AsynThread<>())
                .subscribe(mView::setToolkit,
                        throwable -> mView.showError(RxException.create(throwable).getMessage())));
    }
}
