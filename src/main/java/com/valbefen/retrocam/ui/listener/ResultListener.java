package com.valbefen.retrocam.ui.listener;

import com.valbefen.retrocam.model.DateCatalog;
import com.valbefen.retrocam.model.FilterData;
import com.valbefen.retrocam.model.ItemModels;
import com.valbefen.retrocam.model.PhotoCatalog;

public interface ResultListener
{

	/**
	 * One overload per item type; the compiler picks it from the static type of the argument.
	 */
	void onResult(ItemModels.ResourceItem path);

	void onResult(FilterData.FilterItem name);

	void onResult(DateCatalog.DateItem string);

	void onResult(PhotoCatalog.PhotoItem id);
}
