/*
 * Callbacks the presenter uses to hand the full dentist list and the search matches to the screen.
 */
package com.norvatec.multipoint.ui.book.dentist;

import com.norvatec.multipoint.data.bean.Dentist;

import java.util.List;

public interface IDentistSelectView {
    void setDentists(List<Dentist> dentists);
    void setSearchResult(List<Dentist> dentists);
}
