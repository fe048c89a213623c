/*
 * Keeps the dentist list for the select screen and hands it to the view, then filters it for
 * search queries away from the view and sends the matches back through setSearchResult. loadData
 * must run before search, since search loops over the stored list.
 */
package com.norvatec.multipoint.ui.book.dentist;

import android.text.Editable;

import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.FlowableEmitter;

import java.util.LinkedList;
import java.util.List;

public class DentistSelectPresenter extends BasePresenter {
    private IDentistSelectView mView;
    private List<Dentist> dentists;

    public DentistSelectPresenter(IDentistSelectView mView) {
        this.mView = mView;
    }

    public void loadData(List<Dentist> dentists) {
        this.dentists = dentists;
        mView.setDentists(dentists);
    }

    public void search(Editable s) {
        this.addSubscription(RxUtils.create((FlowableEmitter<List<Dentist>> e) -> {
            List<Dentist> result = new LinkedList<>();

            // An empty query yields an empty result, which the view treats as a cue to show the
            // full list.
            if(!StringUtil.isEmpty(s.toString())) {
                for (Dentist dentist : dentists) {
                    if(StringUtil.isEmpty(dentist.getName())){
                        continue;
                    }
                    // Matching is a case-sensitive substring test on name or pinyin; the query
                    // "Li" matches the name "Li Wei" but not "li wei".
                    if (dentist.getName().contains(s.toString()) || dentist.getPinyin().contains(s.toString())) {
                        result.add(dentist);
                    }
                }
            }
            e.onNext(result);
            e.onComplete();
        }).compose(new AsynThread<>()).subscribe(dentists -> mView.setSearchResult(dentists)));
    }
}
