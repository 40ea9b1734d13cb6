package com.dalralin.android.client.lib.adapterhelper;

/**
 * Implement this interface in the cases, where your adapter's getItemViewType()
 * method is not trivial.<br>
 * <br>
 * If <code>isEmpty()</code> and <code>getViewTypeCount()</code> methods are
 * also overriden, leave them untouched, as they will be handled by the adapter
 * helper to describe the extra types.
 * 
 * @param <T> The underlying type being bound to a View;
 */
public interface MultiItemTypeSupport<T> {

  /**
   * Returns the number of layouts that can be handled through the adapter.
   * 
   * @return The number of different layouts;
   */
  int getViewTypeCount();

  /**
   * Returns the layout to use for a given row and item.
   * 
   * @param position The position of the item within the adapter's data set;
   * @param item The item of which requires an view type;
   * @return The layout resource identifier to be inflated;
   */
  int getLayoutId(int position, T item);

  /**
   * Returns the item view type. The returned value <b>must</b> be between zero
   * and the total number of different layouts handled, minus 1.
   * 
   * @param position The position of the item within the adapter's data set;
   * @param item The item of which requires an view type;
   * @return The item view type; between zero and the total number of different
   *         layouts handled, minus 1.
   */
  int getItemViewType(int position, T item);

}
