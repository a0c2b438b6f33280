/*
 * Callback that receives a selected Key together with an integer pressure value.
 */
package com.dorralix.keyboard.event;

import com.dorralix.keyboard.Key;

public interface SelectionListener{

	void selected(Key selectedKey, int pressure);

}
