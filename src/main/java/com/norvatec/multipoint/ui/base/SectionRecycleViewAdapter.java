/*
 * Adds letter sections to RecycleViewAdapter for fast-scroll indexing: getSections scans items in
 * order, recording where each run of equal letters begins, and binding passes showLabel true for
 * each run's first item. getSections must run after data changes and before binding, because the
 * lookup tables stay null until it fills them.
 */
package com.norvatec.multipoint.ui.base;

import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import java.util.ArrayList;

public abstract class SectionRecycleViewAdapter<T> extends RecycleViewAdapter<T> implements SectionIndexer {

    @Override
    protected boolean onBindData(ItemViewHolder viewHolder, int position) {
        // Example: letters A, A, B, C, C map to sections 0, 0, 1, 2, 2, so showLabel is true at
        // positions 0, 2 and 3.
        return onBindData(viewHolder, position, position == getPositionForSection(getSectionForPosition(position)));
    }

    protected abstract boolean onBindData(ItemViewHolder viewHolder, int position, boolean showLabel);

    private SparseIntArray positionOfSection;
    private SparseIntArray sectionOfPosition;

    public abstract String getLetter(T item);

    // Rebuilds the section/position lookup tables from consecutive runs of equal letters
    @Override
    public Object[] getSections() {
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getItemCount();
        ArrayList<String> sections = new ArrayList<>();
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        if (count > 0) {
            sections.add(0, getLetter(getItem(0)));
        }
        for (int i = 1; i < count; i++) {
            String letter = getLetter(getItem(i));
            int section = sections.size() - 1;
            // Only the previous section's letter is compared, so a letter reappearing later opens
            // a new section; once that letter is null, every later item stays in its section.
            if (sections.get(section) != null && !sections.get(section).equals(letter)) {
                sections.add(letter);
                section++;
                positionOfSection.put(section, i);
            }
            sectionOfPosition.put(i, section);
        }
        return sections.toArray(new String[sections.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray.get yields 0 for unknown keys, so out-of-range sections and positions map
        // to 0.
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionOfPosition.get(position);
    }

}
