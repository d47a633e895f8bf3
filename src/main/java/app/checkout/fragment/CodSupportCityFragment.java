/*
 * Shows a read-only vertical list of city names passed in through the fragment arguments under the
 * key "cities". initView finds the recycler view and initListeners fills it, so the base fragment
 * has to call initView first for the adapter to have a view to attach to. A click only reports the
 * view to the click tracker.
 */
package app.checkout.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import renveno.visualanalytics.ClickTracker;

import app.decoration.GridEdgeDecoration;
import app.recycler.footer.BaseRecyclerAdapter;
import app.shop.list.CityAdapter;
import ui.fragment.BaseFragment;

import com.telmetix.client.R;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class CodSupportCityFragment extends BaseFragment {

  private UltimateRecyclerView recyclerView;

  @Override
  protected void initData() {

  }

  @Override
  protected void initView(View view) {
    recyclerView = (UltimateRecyclerView) view.findViewById(R.id.rvCities);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_cod_support_city, container, false);
  }

  @Override
  protected void initListeners() {
    // Starts as an empty list, so with no arguments the adapter is still given a list and shows no
    // rows.
    ArrayList<String> list = new ArrayList<>();
    if (getArguments() != null) {
      list = getArguments().getStringArrayList("cities");
    }
    BaseRecyclerAdapter adapter = new CityAdapter(context);
    // The decoration is given a transparent colour, so whatever it draws between rows stays
    // invisible.
    GridEdgeDecoration decoration = new GridEdgeDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), 1);
    recyclerView.addItemDecoration(decoration);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    adapter.appendItems(list);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    ClickTracker.trackViewClick(v);
  }
}
