/*
 * Lists the toolkits for one disease id. start puts the id in the Intent, and onCreate builds and
 * binds the presenter, sets up the adapter and then asks the presenter to load. The presenter
 * answers through setToolkit or showError. Tapping a toolkit that has images opens a preview
 * dialog over its comma-separated image URLs, starting at the first one.
 */
package com.norvatec.multipoint.ui.book.toolkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.Toolkit;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.preview.ImagePreviewDialog;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.Toast;

import java.util.Arrays;
import java.util.List;

public class ToolkitActivity extends BaseActivity implements IToolkitView {
    private static final String KEY_DISEASE_ID = "diseaseId";

    private ToolkitPresenter mToolkitPresenter;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private ToolkitAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolkit);

        ButterKnife.bind(this);

        mToolkitPresenter = new ToolkitPresenter(this);
        bindPresenter(mToolkitPresenter);

        mAdapter = new ToolkitAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(((view, position) -> {
            Toolkit toolkit = mAdapter.getItem(position);
            // Toolkits without images ignore the tap; the adapter shows these rows with the
            // no-photo view instead.
            if (StringUtil.isEmpty(toolkit.getImages())) {
                return;
            }
            // For example, "a.jpg,b.jpg" gives two URLs, and the preview opens on a.jpg.
            List<String> imageUrls = Arrays.asList(toolkit.getImages().split(","));

            ImagePreviewDialog.newBuilder().images(imageUrls).curPositionUrl(imageUrls.get(0)).show(this);
        }));

        // The cast needs the extra to be present as an int, which is how start stores it.
        int diseaseId = (int) getExtras().get(KEY_DISEASE_ID);

        mToolkitPresenter.load(diseaseId);
    }

    @Override
    public void setToolkit(List<Toolkit> toolkit) {
        // Replaces the whole list and redraws every row.
        mAdapter.setDataCollection(toolkit);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        Toast.show(this, msg);
    }

    public static void start(Context context, int diseaseId) {
        Intent intent = new Intent(context, ToolkitActivity.class);
        intent.putExtra(KEY_DISEASE_ID, diseaseId);
        context.startActivity(intent);
    }
}
