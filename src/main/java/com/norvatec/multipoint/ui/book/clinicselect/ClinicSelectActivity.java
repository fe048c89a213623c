/*
 * Shows the clinics in a list and lets the user pick one. The presenter loads the list and calls
 * back through setData or showError. A tap posts the chosen clinic on the RxBus as a
 * BookSelectClinicEvent and closes the screen, so the caller gets the selection from the bus and
 * not as an activity result.
 */
package com.norvatec.multipoint.ui.book.clinicselect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.event.BookSelectClinicEvent;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.utils.rx.RxBus;

import java.util.List;

public class ClinicSelectActivity extends BaseActivity implements ClinicSelectView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ClinicSelectAdapter mAdapter;
    private ClinicSelectPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic_select);
        ButterKnife.bind(this);

        // The presenter is created and bound before loadData runs at the end of onCreate.
        mPresenter = new ClinicSelectPresenter(this);
        bindPresenter(mPresenter);

        mAdapter = new ClinicSelectAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The position comes from the adapter, so the clinic posted is the one drawn in the tapped
        // row.
        mAdapter.setOnItemClickListener((itemView, position) -> {
            RxBus.getDefault().post(new BookSelectClinicEvent(mAdapter.getItem(position)));
            finish();
        });

        // This runs after the adapter is attached, so setData always has an adapter to fill.
        mPresenter.loadData();
    }

    @Override
    public void setData(List<Clinic> data) {
        // The whole collection is replaced, so every row is redrawn and not just the changed ones.
        mAdapter.setDataCollection(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        Toast.show(this, msg);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ClinicSelectActivity.class));
    }
}
