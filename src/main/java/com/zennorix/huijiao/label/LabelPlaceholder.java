/*
 * An empty LabelDialogEvent subtype that adds no fields or behaviour.
 */
package com.zennorix.huijiao.label;

public class LabelPlaceholder extends LabelDialogEvent {
}
