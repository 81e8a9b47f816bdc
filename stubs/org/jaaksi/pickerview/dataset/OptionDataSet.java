// Stand-in for the jaaksi pickerview library (dataset.OptionDataSet), which no registry serves: one
// option of an OptionPicker column: the text it shows, the value it stands for, and the options of
// the next column that belong to it (linked columns).
package org.jaaksi.pickerview.dataset;

import java.util.List;

public interface OptionDataSet {
    CharSequence getCharSequence();

    String getValue();

    List<? extends OptionDataSet> getSubs();
}
