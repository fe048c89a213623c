/*
 * Links CloudClinicsFragment's view fields to views found by id in its inflated layout and
 * forwards debounced clicks on four header views to onViewClicked. The constructor sets the fields
 * and listeners, and unbind clears both. CloudClinicsFragment keeps this as its Unbinder and calls
 * unbind in onDestroyView. It keeps its own references to the clickable views so their listeners
 * can be removed later.
 */
package com.norvatec.multipoint.ui.clinics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.ui.clinics.filter.headeritem.ClinicFilterHeaderItemView;
import com.norvatec.multipoint.ui.clinics.filter.info.ClinicFilterInfoView;
import com.norvatec.multipoint.ui.clinics.filter.list.ClinicFilterListView;
import com.norvatec.multipoint.widget.PullRefreshLayout;
import com.norvatec.multipoint.widget.Toolbar;

public class CloudClinicsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CloudClinicsFragment target;

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  private View cityItemView;
  private View filterItemView;
  private View clinicTypeItemView;
  private View shopItemView;

  public CloudClinicsFragment_ViewBinding(final CloudClinicsFragment target, View source) {
    this.target = target;

    // Throws an exception that names the field if the id is missing from the layout or the view
    // has the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The header is looked up once and used both as the field value and as the click source. The
    // description names both in case lookup fails.
    View filter_item_city = Utils.findRequiredView(source, R.id.filter_item_city, "field 'mFilterCityItem' and method 'onViewClicked'");
    target.mFilterCityItem = Utils.castView(filter_item_city, R.id.filter_item_city, "field 'mFilterCityItem'", ClinicFilterHeaderItemView.class);
    cityItemView = filter_item_city;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot open and then
    // close a panel at once.
    filter_item_city.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View filter_item_shop = Utils.findRequiredView(source, R.id.filter_item_shop, "field 'mFilterShopItem' and method 'onViewClicked'");
    target.mFilterShopItem = Utils.castView(filter_item_shop, R.id.filter_item_shop, "field 'mFilterShopItem'", ClinicFilterHeaderItemView.class);
    shopItemView = filter_item_shop;
    filter_item_shop.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View filter_item_clinic_type = Utils.findRequiredView(source, R.id.filter_item_clinic_type, "field 'mFilterTypeItem' and method 'onViewClicked'");
    target.mFilterTypeItem = Utils.castView(filter_item_clinic_type, R.id.filter_item_clinic_type, "field 'mFilterTypeItem'", ClinicFilterHeaderItemView.class);
    clinicTypeItemView = filter_item_clinic_type;
    filter_item_clinic_type.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCityFilterList = Utils.findRequiredViewAsType(source, R.id.city_filter_list, "field 'mCityFilterList'", ClinicFilterListView.class);
    target.mShopFilterList = Utils.findRequiredViewAsType(source, R.id.shop_filter_list, "field 'mShopFilterList'", ClinicFilterListView.class);
    target.mClinicTypeFilterList = Utils.findRequiredViewAsType(source, R.id.type_filter_list, "field 'mClinicTypeFilterList'", ClinicFilterListView.class);
    target.mClinicFilterInfoView = Utils.findRequiredViewAsType(source, R.id.type_filter_info, "field 'mClinicFilterInfoView'", ClinicFilterInfoView.class);
    
    View view;
    // The filter header has no field in the fragment and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.filter_item_filter, "method 'onViewClicked'");
    filterItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CloudClinicsFragment target = this.target;
    // Calling unbind a second time throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so it no longer holds views after its view is destroyed.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mToolbar = null;
    target.mFilterCityItem = null;
    target.mFilterShopItem = null;
    target.mFilterTypeItem = null;
    target.mCityFilterList = null;
    target.mShopFilterList = null;
    target.mClinicTypeFilterList = null;
    target.mClinicFilterInfoView = null;

    // Removing the listeners breaks the link from these views back to the fragment through the
    // anonymous listeners.
    cityItemView.setOnClickListener(null);
    cityItemView = null;
    shopItemView.setOnClickListener(null);
    shopItemView = null;
    clinicTypeItemView.setOnClickListener(null);
    clinicTypeItemView = null;
    filterItemView.setOnClickListener(null);
    filterItemView = null;
  }
}
