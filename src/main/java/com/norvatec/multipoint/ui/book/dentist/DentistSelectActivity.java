/*
 * Screen that lists dentists passed in by the caller, grouped under section headers with a letter
 * sidebar for jumping, and returns the chosen dentist as its result. The presenter gets the list
 * in onCreate and calls back setDentists to fill the adapter and sidebar. Typing in the search
 * dialog goes to the presenter, whose matches come back through setSearchResult. Picking a row
 * from either list ends the activity through selectDentist.
 */
package com.norvatec.multipoint.ui.book.dentist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.utils.rx.RxUtils;
import com.norvatec.multipoint.widget.Sidebar;

import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.List;

public class DentistSelectActivity extends BaseActivity implements IDentistSelectView {
    /**
     * Extra key shared by startForResult, which writes the list, and onCreate, which reads it.
     */
    private static final String KEY_DENTISTS = "DENTISTS";
    @BindView(R.id.contact_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.contact_sidebar)
    Sidebar mContactSidebar;

    @BindView(R.id.floating_header)
    TextView mFloatingHeader;

    @BindView(R.id.patient_select_relative)
    RelativeLayout mPatientSelectRelative;

    private DentistSelectAdapter mAdapter;

    private DentistSelectPresenter mPresenter;

    /**
     * Holds the setDentists subscription so onDestroy can clear it.
     */
    private CompositeDisposable mSubscriptions;

    private DentistSearchDialog mDentistSearchDialog;
    private DentistSearchAdapter mDentistSearchAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dentist_select);
        ButterKnife.bind(this);
        mPresenter = new DentistSelectPresenter(this);
        mSubscriptions = new CompositeDisposable();
        mAdapter = new DentistSelectAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((view, position) -> selectDentist(mAdapter.getItem(position)));
        initSearchDialog();

        mContactSidebar.setFloatTextView(mFloatingHeader);
        mContactSidebar.setOnTouchingLetterChangedListener(s -> {
            // Scrolls so the first row of the touched section sits at the top of the list, at
            // offset 0.
            int position = mAdapter.getPositionForSection(s);
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        });
        List<Dentist> dentists = getExtras().get(KEY_DENTISTS);
        mPresenter.loadData(dentists);
    }


    private void initSearchDialog() {
        mDentistSearchDialog = new DentistSearchDialog(this, mPatientSelectRelative);
        mDentistSearchAdapter = new DentistSearchAdapter();

        // The dialog starts on the full list with its overlay shown; setSearchResult swaps in the
        // search adapter only when there are matches.
        mDentistSearchDialog.setAdapter(mAdapter);
        mDentistSearchDialog.setFloatViewVisibility(View.VISIBLE);
        mDentistSearchAdapter.setOnItemClickListener((view, position) -> {
            mDentistSearchDialog.dismiss();
            selectDentist(mDentistSearchAdapter.getItem(position));
        });

        // Every text change reruns the presenter's search with the current text.
        mDentistSearchDialog.setOnTextChangedListener(s -> mPresenter.search(s));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed so it is not left showing while the activity is paused.
        mDentistSearchDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any pending setDentists subscription.
        mSubscriptions.clear();
    }

    @Override
    public void setDentists(List<Dentist> dentists) {
        // The list and the sidebar sections are filled in the emitter, on the main thread that
        // reads them. The redraw runs only once the single value 1 reaches the subscriber.
        Disposable disposable = RxUtils.create((FlowableEmitter<Integer> e) -> {
            mAdapter.setDataCollection(dentists);
            mContactSidebar.setSections((String[]) mAdapter.getSections());
            e.onNext(1);
            e.onComplete();
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            mContactSidebar.invalidate();
            mAdapter.notifyDataSetChanged();
        });
        mSubscriptions.add(disposable);
    }

    @Override
    public void setSearchResult(List<Dentist> dentists) {
        // An empty result, which the presenter returns for an empty query, puts the full list back
        // with the overlay shown; otherwise the overlay is hidden and the matches replace the
        // list.
        if (dentists.size() < 1) {
            mDentistSearchDialog.setFloatViewVisibility(View.VISIBLE);
            mDentistSearchDialog.setAdapter(mAdapter);
        } else {
            mDentistSearchDialog.setFloatViewVisibility(View.GONE);
            mDentistSearchAdapter.setDataCollection(dentists);
            mDentistSearchDialog.setAdapter(mDentistSearchAdapter);
        }
    }

    private void selectDentist(Dentist dentist) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The chosen dentist goes back under key DATA together with RESULT_OK.
        bundle.putSerializable("DATA", dentist);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static void startForResult(Activity activity, List<Dentist> dentists, int requestCode) {
        Intent intent = new Intent(activity, DentistSelectActivity.class);
        // The cast needs the list's runtime class to be Serializable, or it throws
        // ClassCastException.
        intent.putExtra(KEY_DENTISTS, (Serializable) dentists);
        activity.startActivityForResult(intent, requestCode);
    }
}
