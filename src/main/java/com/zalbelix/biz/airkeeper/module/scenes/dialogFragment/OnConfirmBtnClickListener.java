/*
 * Receives a confirmed choice: tab position, selected device IDs and extra values.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import java.util.List;

public interface OnConfirmBtnClickListener {
        void onClick(int position, List<String> selectedIds, Object... args);
    }
