/*
 * Search dialog opened by tapping a search bar in another view; it holds a text field and a result
 * list whose adapter the caller swaps in. Each text edit is passed to an optional listener, so the
 * caller decides what to search and which adapter to show. Tapping the overlay view or cancel
 * dismisses it, and the clear icon empties the field.
 */
package com.norvatec.multipoint.ui.book.dentist;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.ui.base.RecycleViewAdapter;

public class DentistSearchDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional; while null, text edits reach no one.
     */
    private TextChangeListener mTextChangedListener;
    private final RecyclerView mContactResult;
    private EditText mSearchEdt;
    /**
     * Overlay view; tapping it dismisses the dialog, and callers toggle its visibility.
     */
    private final View floatView;

    private ImageView mDeleteAllIv;

    /**
     * Must be set through setAdapter before show, which calls notifyDataSetChanged on it.
     */
    private RecycleViewAdapter mAdapter;


    public interface TextChangeListener {
        void afterTextChanged(Editable s);
    }

    public DentistSearchDialog(Context context, View rooView) {
        super(context, R.style.search_dialog);


        this.getWindow().setGravity(Gravity.CENTER);
        // Clearing these flags lets the window take focus and work with the input method, so the
        // search field can take typed text.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.dialog_dentist_search);
        // The listener goes on the search bar of the passed root view, so tapping that bar outside
        // the dialog opens it.
        rooView.findViewById(R.id.search_bar).setOnClickListener(this);
        this.findViewById(R.id.search_cancel).setOnClickListener(this);
        this.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        mContactResult = findViewById(R.id.contact_search_list);
        mContactResult.setLayoutManager(new LinearLayoutManager(getContext()));
        mContactResult.setItemAnimator(new DefaultItemAnimator());
        mSearchEdt = findViewById(R.id.contact_search_edt);
        mSearchEdt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (mTextChangedListener != null) {
                    mTextChangedListener.afterTextChanged(s);
                }
            }
        });
        floatView = this.findViewById(R.id.view_float);

        floatView.setOnClickListener(this);

        this.mDeleteAllIv = this.findViewById(R.id.dialog_delete_all_iv);
        this.mDeleteAllIv.setOnClickListener(this);
    }

    public void setSearchBarHint(String txt) {
        mSearchEdt.setHint(txt);
    }

    @Override
    public void show() {
        super.show();

        mAdapter.notifyDataSetChanged();
        // Clearing the text fires afterTextChanged, so the listener runs with an empty query each
        // time the dialog opens.
        mSearchEdt.setText("");
    }

    private void showDialog() {
        show();
    }

    public void setFloatViewVisibility(int visibility){
        floatView.setVisibility(visibility);
    }

    public void setAdapter(RecycleViewAdapter adapter) {
        this.mAdapter = adapter;
        mContactResult.setAdapter(adapter);
    }

    public void setOnTextChangedListener(TextChangeListener listener) {
        mTextChangedListener = listener;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.search_cancel: {
                this.dismiss();
            }
            break;
            case R.id.view_float: {
                this.dismiss();
            }
            break;
            case R.id.search_bar: {
                // The hint is set again each time before the dialog opens.
                setSearchBarHint("搜索");
                showDialog();
            }
            break;
            // Emptying the field also goes through the watcher, so the listener sees an empty
            // query.
            case R.id.dialog_delete_all_iv: { //清空所有内容
                if (mSearchEdt != null) {
                    mSearchEdt.setText("");
                }
            }
        }
    }
}
