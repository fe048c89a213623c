/*
 * Contract a toolkit list screen offers to its presenter for results and errors.
 */
package com.norvatec.multipoint.ui.book.toolkit;

import com.norvatec.multipoint.data.bean.Toolkit;

import java.util.List;

interface IToolkitView {
    void setToolkit(List<Toolkit> toolkit);

    void showError(String msg);
}
