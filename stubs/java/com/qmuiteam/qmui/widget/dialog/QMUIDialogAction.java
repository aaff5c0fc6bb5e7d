// Stand-in for QMUI's QMUIDialogAction (com.qmuiteam.qmui.widget.dialog): only its click listener type.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
