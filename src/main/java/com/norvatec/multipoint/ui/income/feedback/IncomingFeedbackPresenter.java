/*
 * Sends a feedback request through IncomingRepository and, once it succeeds, loads the common
 * config to get the account text shown on success. flatMap chains the two calls in order,
 * AsynThread applies its thread scheduling, and the outcome goes back through
 * IncomingFeedbackView. The subscription is registered with the base presenter through
 * addSubscription.
 */
package com.norvatec.multipoint.ui.income.feedback;

import com.norvatec.multipoint.data.ConfigRepository;
import com.norvatec.multipoint.data.IncomingRepository;
import com.norvatec.multipoint.data.bean.CommonConfig;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxException;

public class IncomingFeedbackPresenter extends BasePresenter {

    private final IncomingFeedbackView mView;
    private final IncomingRepository mIncomingRepository;

    public IncomingFeedbackPresenter(IncomingFeedbackView view) {
        this.mView = view;
        this.mIncomingRepository = new IncomingRepository();
    }

    void commit(Integer id, String content) {
        mView.showLoading();
        // Only a config failure is recovered here, by substituting a CommonConfig with the
        // fallback account, so the user still sees success. A failing feedback call skips the
        // config query and goes straight to the error branch.
        addSubscription(mIncomingRepository.feedback(id, content)
                .flatMap(incoming -> ConfigRepository.getInstance().queryCommonConfig().onErrorReturn(throwable -> {
                    // Fall back to a default account when the config can't be loaded
                    CommonConfig config = new CommonConfig();
                    config.setFeedbackWxAccount("sample_account");
                    return config;
                }))
                .compose(new AsynThread<>())
                .subscribe(commonConfig -> {
                    String wxText = commonConfig.getFeedbackWxAccount();
                    mView.hideLoading();
                    mView.toSuccess(wxText);
                }, it -> {
                    // Both branches hide loading, so the indicator is cleared however the request
                    // ends; the error text comes from RxException wrapping the throwable.
                    mView.hideLoading();
                    mView.showError(RxException.create(it).getMessage());
                }));
    }

}
