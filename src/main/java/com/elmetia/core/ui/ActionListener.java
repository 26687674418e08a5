package com.elmetia.core.ui;

import com.elmetia.core.BaseCell;

/**
 * Listens to cell actions.
 */
public interface ActionListener {

    /**
     * The action codes and the data passed depend on the cell that raises them.
     */
    void onAction(BaseCell cell, int action, Object data);
}
