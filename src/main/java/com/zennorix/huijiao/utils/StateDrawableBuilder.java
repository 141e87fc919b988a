/*
 * Builds a StateListDrawable from items that each pair a drawable with a pressed and/or selected
 * condition. Each StateItem turns its settings into a state array, and build adds the items in
 * insertion order, which is the order the drawable tests them in.
 */
package com.zennorix.huijiao.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.List;

public class StateDrawableBuilder {
    private List<StateItem> items = new ArrayList();

    public static class StateItem {
        private Drawable drawable;
        /**
         * 0 means unset and leaves that state out of the array. A set value is the state id for
         * true and its negative for false, and a negative entry matches only while that state is
         * off.
         */
        private int pressedState;
        private int selectedState;

        public StateItem setPressed(boolean pressed) {
            this.pressedState = pressed ? 16842919 : -16842919;
            return this;
        }

        public StateItem setSelected(boolean selected) {
            this.selectedState = selected ? 16842913 : -16842913;
            return this;
        }

        public StateItem setDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public Drawable getDrawable() {
            return this.drawable;
        }

        /**
         * For example, setPressed(false).setSelected(true) gives {-pressed, selected}, which
         * matches when selected and not pressed. With nothing set the array is empty, and an empty
         * array matches any state.
         */
        public int[] getStatesArray() {
            List<Integer> arrList = new ArrayList();
            if (this.pressedState != 0) {
                arrList.add(Integer.valueOf(this.pressedState));
            }
            if (this.selectedState != 0) {
                arrList.add(Integer.valueOf(this.selectedState));
            }
            int cnt = arrList.size();
            if (cnt <= 0) {
                return new int[0];
            }
            int[] arr = new int[cnt];
            for (int i = 0; i < cnt; i++) {
                arr[i] = arrList.get(i).intValue();
            }
            return arr;
        }
    }

    public StateDrawableBuilder addItem(StateItem item) {
        this.items.add(item);
        return this;
    }

    /**
     * A StateListDrawable uses the first item whose states match. So an item with no states should
     * be added last, or it hides every item after it.
     */
    public StateListDrawable build() {
        StateListDrawable drawable = new StateListDrawable();
        for (StateItem item : this.items) {
            drawable.addState(item.getStatesArray(), item.getDrawable());
        }
        return drawable;
    }
}
