// Stand-in for DatePicker's DPMode: how dates can be picked (the app shows the month only).
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    SINGLE, MULTIPLE, NONE
}
