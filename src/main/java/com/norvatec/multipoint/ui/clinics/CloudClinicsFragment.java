/*
 * Shows a pull-to-refresh list of clinics that can be narrowed by three dropdown filter lists
 * (city, area and shop in two columns, clinic type) and a filter info panel. Loading and filtering
 * live in CloudClinicsPresenter, which calls back through the CloudClinicsView methods to fill the
 * list and the filter options. Every choice follows the same steps: update the header title, pass
 * the choice to the presenter, call doFilter, mark the row in the dropdown and close the panels.
 * Header clicks close all panels before opening one, so only one is open at a time. Views bound in
 * onCreateView are released in onDestroyView.
 */
package com.norvatec.multipoint.ui.clinics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.City;
import com.norvatec.multipoint.data.bean.CityArea;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.LocationShop;
import com.norvatec.multipoint.ui.base.BaseFragment;
import com.norvatec.multipoint.ui.base.ListItemDecoration;
import com.norvatec.multipoint.ui.base.SampleHeader;
import com.norvatec.multipoint.ui.clinic.ClinicDetailActivity;
import com.norvatec.multipoint.ui.clinics.filter.headeritem.ClinicFilterHeaderItemView;
import com.norvatec.multipoint.ui.clinics.filter.info.ClinicFilterInfoView;
import com.norvatec.multipoint.ui.clinics.filter.list.ClinicFilterListView;
import com.norvatec.multipoint.ui.coopclinic.CoopClinicDetailActivity;
import com.norvatec.multipoint.utils.DeviceUtils;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.widget.PullRefreshLayout;
import com.norvatec.multipoint.widget.TipDialog;
import com.norvatec.multipoint.widget.Toolbar;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class CloudClinicsFragment extends BaseFragment implements CloudClinicsView {

  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.refresh_layout)
  PullRefreshLayout mRefreshLayout;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.filter_item_city)
  ClinicFilterHeaderItemView mFilterCityItem;
  @BindView(R.id.filter_item_shop)
  ClinicFilterHeaderItemView mFilterShopItem;
  @BindView(R.id.filter_item_clinic_type)
  ClinicFilterHeaderItemView mFilterTypeItem;

  @BindView(R.id.city_filter_list)
  ClinicFilterListView mCityFilterList;
  @BindView(R.id.shop_filter_list)
  ClinicFilterListView mShopFilterList;
  @BindView(R.id.type_filter_list)
  ClinicFilterListView mClinicTypeFilterList;
  @BindView(R.id.type_filter_info)
  ClinicFilterInfoView mClinicFilterInfoView;

  /**
   * Holds the binding made in onCreateView; unbind in onDestroyView clears every bound view field,
   * so the fields must not be used after that.
   */
  Unbinder unbinder;

  private CloudClinicsPresenter mPresenter;
  private CloudClinicsAdapter mAdapter;

  /**
   * Labels for the clinic type list. A row index is passed straight to chooseClinicType, so the
   * order here sets the index the presenter receives.
   */
  private String[] mClinicType = new String[]{"全部", "平台自营", "机构入驻"};

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_clinic_list, container, false);
    unbinder = ButterKnife.bind(this, view);

    mPresenter = new CloudClinicsPresenter(this);
    bindPresenter(mPresenter);

    mAdapter = new CloudClinicsAdapter();
    // The 12.5dp item spacing is converted to pixels for the current screen density.
    mRecyclerView.addItemDecoration(new ListItemDecoration(DeviceUtils.dip2px(getContext(), 12.5f)));
    mRecyclerView.setAdapter(mAdapter);
    // Opens a detail screen based on getClinicType(): 1 opens ClinicDetailActivity, 2 opens
    // CoopClinicDetailActivity, and any other value does nothing.
    mAdapter.setOnItemClickListener((v, position) -> {
      Clinic clinic = mAdapter.getItem(position);
      if (clinic.getClinicType() == 1) {
        ClinicDetailActivity.start(getContext(), clinic);
      } else if (clinic.getClinicType() == 2){
        CoopClinicDetailActivity.start(getContext(), clinic);
      }
    });

    mRefreshLayout.setGive(PullRefreshLayout.Give.TOP);
    mRefreshLayout.setHeader(new SampleHeader(getContext()));
    // Pulling down reloads through the presenter, and callRefresh starts the first load as soon as
    // the view is created.
    mRefreshLayout.setOnRefreshListener(this.mPresenter::load);
    mRefreshLayout.callRefresh();

    mCityFilterList.setColumnCount(1);
    mCityFilterList.setOnFilterClickListener(this::OnFilterClicked);

    // The shop list has two columns: column 0 holds areas and column 1 holds shops, and
    // OnFilterClicked routes clicks by that column.
    mShopFilterList.setColumnCount(2);
    mShopFilterList.setOnFilterClickListener(this::OnFilterClicked);

    mClinicTypeFilterList.setColumnCount(1);
    mClinicTypeFilterList.setOnFilterClickListener(this::OnFilterClicked);
    List<String> types = Arrays.asList(mClinicType);
    // Fills column 0 and starts with row 0 selected.
    mClinicTypeFilterList.setDatas(types, 0);

    // Confirming the info panel gives its data to the presenter, filters again and closes all
    // panels.
    mClinicFilterInfoView.setOnFilterConfirmListener((data) -> {
      mPresenter.setFilterInfoData(data);
      mPresenter.doFilter();
      dismissAllFilters();
    });

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void setCloudClinics(boolean reset, List<Clinic> cloudClinics) {
    // With reset true the list is replaced; with reset false the new clinics are added after the
    // current ones.
    if (reset) mAdapter.clear();
    mAdapter.addDataCollection(cloudClinics);
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void hideLoading() {
    // Ends the refresh or load animation, whether the load succeeded or not.
    mRefreshLayout.onFinishFreshAndLoad();
  }

  @Override
  public void showError(String msg) {
    Toast.show(getContext(), msg);
  }

  @Override
  public void showUserCityChoose(City city) {
    // The positive button switches to the detected city through onCityChoose(City); cancel leaves
    // the current filter unchanged.
    new TipDialog.Builder(getContext())
        .setMessage("检测到您当前位置在:" + city.getName())
        .setPositiveButton("切换", (v) -> onCityChoose(city))
        .setNegativeButton("取消")
        .show();
  }

  /**
   * Finds the city's position in the presenter's full list by id equality. If no id matches,
   * nothing changes and no filter runs.
   */
  public void onCityChoose(City city) {
    int selectedIndex = -1;
    for (int i = 0; i < mPresenter.getAllCities().size(); i++) {
      City c = mPresenter.getAllCities().get(i);
      if (city.getId().equals(c.getId())) {
        selectedIndex = i;
        break;
      }
    }
    if (selectedIndex >= 0) {
      onCityChoose(selectedIndex);
    }
  }

  /**
   * Order matters: the presenter gets the city first, then onAreaChoose(0) resets the area to row
   * 0 for that city and runs the filter again before the panels close.
   */
  public void onCityChoose(int selectedIndex) {
    City selectedCity = mPresenter.getAllCities().get(selectedIndex);
    mFilterCityItem.setTitle(selectedCity.getName());
    mPresenter.chooseCity(selectedCity);
    mPresenter.doFilter();
    // A city with id 0 disables the area/shop header, and onViewClicked then ignores taps on it.
    if (selectedCity.getId() == 0) {
      mFilterShopItem.setDisable(true);
    } else {
      mFilterShopItem.setDisable(false);
    }
    mCityFilterList.setSelectedIndex(selectedIndex, 0);
    onAreaChoose(0);
    dismissAllFilters();
  }

  /**
   * With no areas loaded, null is passed as the chosen area. Row 0 resets the header title,
   * filters and closes the panels. Any other row only records the area and leaves the panel open
   * so a shop can be picked in column 1.
   */
  public void onAreaChoose(int selectedIndex) {
    CityArea selectedArea = null;
    if (mPresenter.getCityAreas() != null) {
      selectedArea = mPresenter.getCityAreas().get(selectedIndex);
    }
    mPresenter.chooseArea(selectedArea);
    if (selectedIndex == 0) {
      mFilterShopItem.setTitle("商圈");
      mPresenter.doFilter();
      dismissAllFilters();
    }
    mShopFilterList.setSelectedIndex(selectedIndex, 0);
    // Index -1 clears the shop selection in column 1 whenever the area changes.
    mShopFilterList.setSelectedIndex(-1, 1);
  }

  public void onShopChoose(int selectedIndex) {
    // The row index points into the presenter's shop list for the current area, so that list must
    // match the names shown in column 1.
    LocationShop selectedShop = mPresenter.getCityShops().get(selectedIndex);
    mFilterShopItem.setTitle(selectedShop.getName());
    mPresenter.chooseShop(selectedShop);
    mPresenter.doFilter();
    mShopFilterList.setSelectedIndex(selectedIndex, 1);
    dismissAllFilters();
  }

  public void onClinicTypeChoose(int selectedIndex) {
    // Row 0 shows a fixed placeholder title instead of its label. For example, row 2 shows
    // mClinicType[2].
    String type = (selectedIndex == 0) ? "诊所类型" : mClinicType[selectedIndex];
    mFilterTypeItem.setTitle(type);
    mPresenter.chooseClinicType(selectedIndex);
    mPresenter.doFilter();
    mClinicTypeFilterList.setSelectedIndex(selectedIndex, 0);
    dismissAllFilters();
  }

  @Override
  public void setCities(List<City> cities) {
    // Names keep the order of the cities, because onCityChoose(int) later reads getAllCities at
    // the clicked row.
    List<String> cityNames = new LinkedList<>();
    for (City c : cities) {
      cityNames.add(c.getName());
    }
    mCityFilterList.setDatas(cityNames, 0);
    // When no city is chosen yet, the presenter's last city is applied. If it is not in the list,
    // onCityChoose(City) leaves everything as it is.
    if (mPresenter.getSelectedCity() == null) {
      onCityChoose(mPresenter.getLastCity());
    }
  }

  @Override
  public void setCityAreas(List<CityArea> areas) {
    List<String> areaNames = new LinkedList<>();
    for (CityArea a : areas) {
      areaNames.add(a.getName());
    }
    mShopFilterList.setDatas(areaNames, 0);
    // New areas empty the shop column until shops arrive through setCityShops.
    mShopFilterList.setDatas(null, 1);
  }

  @Override
  public void setCityShops(List<LocationShop> shops) {
    List<String> shopNames = new LinkedList<>();
    // A null shop list shows an empty column 1 rather than failing.
    if (shops != null) {
      for (LocationShop s : shops) {
        shopNames.add(s.getName());
      }
    }
    mShopFilterList.setDatas(shopNames, 1);
  }

  /**
   * Closes all four panels; callers use it before opening one and after any choice.
   */
  private void dismissAllFilters() {
    mCityFilterList.dismiss();
    mShopFilterList.dismiss();
    mClinicTypeFilterList.dismiss();
    mClinicFilterInfoView.dismiss();
  }

  /**
   * Each header toggles its own panel. Opening one closes the others first.
   */
  @OnClick({R.id.filter_item_city, R.id.filter_item_shop, R.id.filter_item_clinic_type, R.id.filter_item_filter})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.filter_item_city:
        if (!mCityFilterList.isShow()) {
          dismissAllFilters();
          mCityFilterList.show();
        } else {
          mCityFilterList.dismiss();
        }
        break;
      case R.id.filter_item_shop:
        // Taps on a disabled area/shop header are ignored, so its panel cannot open while the city
        // has id 0.
        if (mFilterShopItem.isDisable()) return;
        if (!mShopFilterList.isShow()) {
          dismissAllFilters();
          mShopFilterList.show();
        } else {
          mShopFilterList.dismiss();
        }
        break;
      case R.id.filter_item_clinic_type:
        if (!mClinicTypeFilterList.isShow()) {
          dismissAllFilters();
          mClinicTypeFilterList.show();
        } else {
          mClinicTypeFilterList.dismiss();
        }
        break;
      case R.id.filter_item_filter:
        if (!mClinicFilterInfoView.isShow()) {
          dismissAllFilters();
          mClinicFilterInfoView.show();
        } else {
          mClinicFilterInfoView.dismiss();
        }
        break;
    }
  }

  /**
   * Routes a dropdown click by its source view. Only the shop list uses the column; the city and
   * type lists use the row alone.
   */
  private void OnFilterClicked(ClinicFilterListView view, int row, int column) {
    if (view == mCityFilterList) {
      onCityChoose(row);
    } else if (view == mShopFilterList) {
      if (column == 0) {
        onAreaChoose(row);
      } else if (column == 1) {
        onShopChoose(row);
      }
    } else if (view == mClinicTypeFilterList) {
      onClinicTypeChoose(row);
    }

  }
}
