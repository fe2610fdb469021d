// Stand-in for IPickerViewData (Android-PickerView's wheelview module): an item that names itself.
package com.contrarywind.interfaces;

/**
 * Items implementing this are shown by getPickerViewText(); others by toString().
 */
public interface IPickerViewData {
    String getPickerViewText();
}
