/*
 * Lists the clinics tied to one dentist and opens further screens from them. The dentist id comes
 * from the intent extra that start() sets. onCreate hands it to DentistWorkClinicPresenter, which
 * answers through DentistWorkClinicView with setData or showError. setData switches between the
 * list and an add button and refills DentistWorkClinicAdapter. The toolbar menu and the add button
 * both open WorkClinicSelectActivity with the ids already listed.
 */
package com.norvatec.multipoint.ui.dentist.workclinic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.calendar.dentist.CalendarDentistActivity;
import com.norvatec.multipoint.ui.dentist.clinic.WorkClinicSelectActivity;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.widget.Toolbar;

import java.util.HashSet;
import java.util.List;

public class DentistWorkClinicActivity extends BaseActivity implements DentistWorkClinicView {
    private static final String KEY_DENTIST_ID = "DENTIST_ID";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.to_add_btn)
    TextView mToAddBtn;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private DentistWorkClinicPresenter mPresenter;
    private DentistWorkClinicAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dentist_work_clinic);
        ButterKnife.bind(this);
        // The id is read back from the extras that start() stored under KEY_DENTIST_ID.
        Integer dentistId = getExtras().get(KEY_DENTIST_ID);
        mPresenter = new DentistWorkClinicPresenter(this, dentistId);
        bindPresenter(mPresenter);
        mToolbar.onMenuClickListener(v -> startToSelect());
        mToAddBtn.setOnClickListener(v -> startToSelect());
        mAdapter = new DentistWorkClinicAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a row opens CalendarDentistActivity with this dentist's id and the clicked
        // clinic.
        mAdapter.setOnItemClickListener((v, position) -> CalendarDentistActivity.start(this, getExtras().get(KEY_DENTIST_ID), mAdapter.getItem(position)));
        // Loading starts only after the adapter exists, because setData writes to mAdapter.
        mPresenter.loadData();
    }

    private void startToSelect() {
        // The ids come from the adapter's current rows, so they reflect the last setData call, and
        // the HashSet drops any repeated id.
        List<Long> clinicIds = CollectionUtils.map(mAdapter.getData(), Clinic::getId);
        WorkClinicSelectActivity.start(this, getExtras().get(KEY_DENTIST_ID), new HashSet<>(clinicIds));
    }

    @Override
    public void setData(List<Clinic> data) {
        // An empty result hides the list and shows the add button instead; the adapter is
        // refreshed with the data in both cases.
        if (CollectionUtils.isEmpty(data)) {
            mToAddBtn.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mToAddBtn.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter.setDataCollection(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        Toast.show(this, msg);
    }

    public static void start(Context context, Integer dentistId) {
        Intent starter = new Intent(context, DentistWorkClinicActivity.class);
        starter.putExtra(KEY_DENTIST_ID, dentistId);
        context.startActivity(starter);
    }
}
