/*
 * Callback that receives one selected item, with one overload for each of four item types:
 * resource, filter, date and photo.
 */
package com.valbefen.retrocam.ui.listener;

import com.valbefen.retrocam.model.DateCatalog;
import com.valbefen.retrocam.model.FilterData;
import com.valbefen.retrocam.model.ItemModels;
import com.valbefen.retrocam.model.PhotoCatalog;

public interface ResultListener
{

	void onResult(ItemModels.ResourceItem item);

	void onResult(FilterData.FilterItem item);

	void onResult(DateCatalog.DateItem item);

	void onResult(PhotoCatalog.PhotoItem item);
}
