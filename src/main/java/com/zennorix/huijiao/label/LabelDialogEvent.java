package com.zennorix.huijiao.label;

/** Asks the screen named by QueryLabelState to show the label (evaluation) popup. */
public class LabelDialogEvent {
}
