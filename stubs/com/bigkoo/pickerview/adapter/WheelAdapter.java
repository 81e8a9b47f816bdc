// Stand-in for Android-PickerView 3.x (adapter.WheelAdapter), which no registry serves: the items of a WheelView.
package com.bigkoo.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
