/*
 * Lets the user toggle which clinics a dentist works at and submit the choice. The start method
 * puts a dentist id and the already chosen clinic ids into the intent. onCreate seeds the
 * adapter's selection from those ids and asks the presenter to load clinics. The presenter's
 * callbacks then fill the list, show errors, or close the screen after a successful commit.
 */
package com.norvatec.multipoint.ui.dentist.clinic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.WorkClinic;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.widget.Toolbar;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择诊所（工作地址选择）
 */
public class WorkClinicSelectActivity extends BaseActivity implements WorkClinicSelectView {

	private static final String KEY_SELECTED = "SELECTED";
	private static final String KEY_DENTIST_ID = "DENTIST_ID";

	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;

	private WorkClinicSelectPresenter mPresenter;
	private WorkClinicSelectAdapter mAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dentist_work_clinic_selected);
		// Views must be bound here, before mToolbar and mRecyclerView are used below.
		ButterKnife.bind(this);

		mPresenter = new WorkClinicSelectPresenter(this);
		super.bindPresenter(mPresenter);

		Integer dentistId = getExtras().get(KEY_DENTIST_ID);
		// The lambda reads mAdapter when the menu is tapped, not now, so it sees the adapter
		// assigned just below and sends its current selection.
		mToolbar.onMenuClickListener(menu -> mPresenter.commit(dentistId, mAdapter.getSelected()));

		mAdapter = new WorkClinicSelectAdapter();
		mAdapter.setSelected(getExtras().get(KEY_SELECTED));
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener((view, position) -> {
			Clinic clinic = mAdapter.getItem(position);
			// This is the adapter's own set, so the edits below change both what is drawn and what
			// commit sends.
			Set<Long> selected = mAdapter.getSelected();
			// 至少保留一个
			if (selected.contains(clinic.getId())) {
				// Example: with only {3} selected, tapping clinic 3 just shows the toast; with {3,
				// 5} selected, the same tap leaves {5}.
				if (selected.size() == 1) {
					Toast.show(this, "至少保留一个诊所");
					return;
				}
				selected.remove(clinic.getId());
			} else {
				selected.add(clinic.getId());
			}
			mAdapter.notifyItemChanged(position);
		});

		// Querying comes last, so the adapter is attached before setData can run.
		mPresenter.query();

	}


	@Override
	public void setData(List<Clinic> clinics) {
		mAdapter.setDataCollection(clinics);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void showError(String message) {
		Toast.show(this, message);
	}

	@Override
	public void addSuccess(Map<Long, WorkClinic> workClinicMap) {
		finish();
	}

	public static void start(Context context, Integer dentistId, Set<Long> selectedId) {
		Intent intent = new Intent(context, WorkClinicSelectActivity.class);
		intent.putExtra(KEY_DENTIST_ID, dentistId);
		// The cast needs a Serializable set implementation such as HashSet; any other set throws
		// ClassCastException here.
		intent.putExtra(KEY_SELECTED, (Serializable) selectedId);
		context.startActivity(intent);
	}

}
