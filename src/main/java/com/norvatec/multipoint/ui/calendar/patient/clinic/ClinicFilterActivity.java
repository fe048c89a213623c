/*
 * A screen that lets the user toggle clinics on or off in a list and save the choice from the
 * toolbar menu. The presenter loads the clinics and the saved selection and hands them back
 * through setData. A tap on a row edits the adapter's selected-id set in place. The menu click
 * passes that same set to the presenter's commit, which saves it and calls toFinish.
 */
package com.norvatec.multipoint.ui.calendar.patient.clinic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.widget.Toolbar;

import java.util.List;
import java.util.Set;

public class ClinicFilterActivity extends BaseActivity implements ClinicFilterView {

    private ClinicFilterPresenter mPresenter;
    private ClinicFilterAdapter mAdapter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    public static void start(Context context) {
        Intent intent = new Intent(context, ClinicFilterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic_filter);
        ButterKnife.bind(this);
        bindPresenter(mPresenter = new ClinicFilterPresenter(this));

        // Any menu id triggers commit. The argument is the adapter's live set, not a copy.
        mToolbar.onMenuClickListener(menuId -> mPresenter.commit(mAdapter.getSelected()));

        mAdapter = new ClinicFilterAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The tap changes the adapter's own set and then redraws only the tapped row, so that
        // row's radio icon follows the change.
        mAdapter.setOnItemClickListener((view, position) -> {
            Clinic item = mAdapter.getItem(position);
            Set<Long> selected = mAdapter.getSelected();
            if (selected.contains(item.getId())) {
                // at least one clinic must stay selected
                if (selected.size() == 1) {
                    // This return skips both the removal and the row refresh, so the row keeps its
                    // checked icon.
                    Toast.show(this, "至少保留一个诊所");
                    return;
                } else {
                    selected.remove(item.getId());
                }
            } else {
                selected.add(item.getId());
            }
            mAdapter.notifyItemChanged(position);
        });

        // The query starts only after mAdapter is assigned, because the setData callback uses the
        // adapter.
        mPresenter.query();
    }

    @Override
    public void toFinish() {
        finish();
    }

    @Override
    public void setData(List<Clinic> clinics, Set<Long> selected) {
        // The selection is copied in before the rows are set, and then a full refresh redraws
        // every icon.
        mAdapter.setSelected(selected);
        mAdapter.setDataCollection(clinics);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {
        Toast.show(this, message);
    }
}
