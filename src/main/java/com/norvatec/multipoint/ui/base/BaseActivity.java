package com.norvatec.multipoint.ui.base;

import androidx.appcompat.app.AppCompatActivity;

import com.norvatec.multipoint.widget.Loading;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: forwards the lifecycle to the bound presenters, reads the intent extras
 * and owns one Loading popup. showLoading(String) and hideLoading() are public so that screens
 * whose view interface declares them need not repeat them.
 */
public class BaseActivity extends AppCompatActivity {

    private final List<BasePresenter> mPresenters = new ArrayList<>();
    private Loading mLoading;

    /**
     * The presenter gets onStart/onResume/onPause/onStop and, with the screen, onDestroy, which
     * drops its subscriptions.
     */
    protected void bindPresenter(BasePresenter presenter) {
        mPresenters.add(presenter);
    }

    /**
     * Built on each call from the current intent, so it follows setIntent in onNewIntent.
     */
    protected Extras getExtras() {
        return new Extras(getIntent());
    }

    protected Loading getLoading() {
        if (mLoading == null) {
            mLoading = new Loading(this);
        }
        return mLoading;
    }

    public void showLoading(String message) {
        getLoading().show(message);
    }

    public void hideLoading() {
        getLoading().dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (BasePresenter presenter : mPresenters) {
            presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (BasePresenter presenter : mPresenters) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (BasePresenter presenter : mPresenters) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (BasePresenter presenter : mPresenters) {
            presenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        for (BasePresenter presenter : mPresenters) {
            presenter.onDestroy();
        }
        mPresenters.clear();
        super.onDestroy();
    }
}
