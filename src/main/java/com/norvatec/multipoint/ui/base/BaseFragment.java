package com.norvatec.multipoint.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the main tabs: forwards the lifecycle to the presenters bound in onCreateView. They are
 * destroyed with the view, since a new view binds a new presenter.
 */
public class BaseFragment extends Fragment {

    private final List<BasePresenter> mPresenters = new ArrayList<>();

    protected void bindPresenter(BasePresenter presenter) {
        mPresenters.add(presenter);
    }

    /**
     * Called by AppCompat.turnToFragment when this fragment, already present, is shown again with
     * new arguments. Does nothing unless overridden.
     */
    public void onArgumentChange(Bundle bundle) {
    }

    @Override
    public void onStart() {
        super.onStart();
        for (BasePresenter presenter : mPresenters) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (BasePresenter presenter : mPresenters) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (BasePresenter presenter : mPresenters) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (BasePresenter presenter : mPresenters) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        for (BasePresenter presenter : mPresenters) {
            presenter.onDestroy();
        }
        mPresenters.clear();
        super.onDestroyView();
    }
}
