/*
 * Shows a single point-of-interest result card, built from the position and PoiResultEntity passed
 * as fragment arguments. The arguments are read in onCreate and the views are bound in
 * onViewCreated, and initView depends on both before it fills in the text. Tapping navigate turns
 * the POI into a SuggestionResult and posts it on the global event bus, where another component
 * picks it up.
 */
package cn.obnotra.iov.app.navi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.math.BigDecimal;

public class PoiSearchFragment extends BaseFragment {

    @InjectView(R.id.key)
    TextView keyTxv;
    @InjectView(R.id.distance)
    TextView distanceTxv;
    @InjectView(R.id.address)
    TextView addressTxv;
    @InjectView(R.id.navigation)
    TextView navigationTxv;
    @InjectView(R.id.address_icon)
    ImageView addressIv;
    private int position;
    private PoiResultEntity poi;

    /**
     * Stores the position and the parcelable POI in the arguments Bundle, so onCreate can restore
     * them when the fragment is recreated.
     */
    public static PoiSearchFragment newInstance(int position, PoiResultEntity poi) {
        PoiSearchFragment searchFragment = new PoiSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("poi", poi);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
        poi = getArguments().getParcelable("poi");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_poi_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        initView();
    }

    private void initView() {
        // The address icon is made visible first, so the only case that hides it is the
        // blank-address branch below.
        ViewUtils.visible(addressIv);
        // Type 1 shows the plain name and address without a distance and hides the navigate
        // button. Every other type shows a numbered name, where position + 1 makes the first entry
        // 1, along with the distance and the navigate button.
        if (poi.getType() == 1) {
            keyTxv.setText(poi.getName() + "");
            distanceTxv.setText("");
            addressTxv.setText(mResources.getString(R.string.nav_poi_address_near, poi.getAddress()));
            ViewUtils.gone(navigationTxv);

        } else {
            keyTxv.setText(mResources.getString(R.string.nav_poi_address_name, position + 1, poi.getName()));

            // Distances under 100 show fixed text. Otherwise the value is divided by 1000 and
            // rounded half-up to one decimal, so 1250 becomes 1.25 and then "1.3公里".
            if (poi.getDistance() < 100) {
                distanceTxv.setText(mResources.getString(R.string.nav_poi_address_in_100));
            } else {
                BigDecimal bd = BigDecimal.valueOf(poi.getDistance() / 1000.0);
                distanceTxv.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP) + "公里");
            }
            // A blank address clears the address text and hides its icon.
            if (MyTextUtils.isBlank(poi.getAddress())) {
                addressTxv.setText("");
               ViewUtils.gone(addressIv);
            } else {
                addressTxv.setText(mResources.getString(R.string.nav_poi_address_near, poi.getAddress()));
            }
            ViewUtils.visible(navigationTxv);
        }
    }


    @OnClick(R.id.navigation)
    void onNavigationClick(){
        StatisticsUtils.onEvent(mActivity, "main_navigation_start");
        // The POI's city becomes the city, its name becomes the key, and its latitude and
        // longitude become the location sent to the subscriber.
        SuggestionResult info =new SuggestionResult();
        info.setCity(poi.getCity());
        info.setKey(poi.getName());
        info.setLocation(new KartorMapLatLng(poi.getLatitude(), poi.getLongitude()));
        EventBusManager.global().post(info);
    }

}
