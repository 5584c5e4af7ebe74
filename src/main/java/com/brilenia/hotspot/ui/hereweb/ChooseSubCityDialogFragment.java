/*
 * Shows the child cities of the City passed in its arguments and reports a tap back to the host.
 * onCreate loads the rows whose Parentid equals that city's id and builds a parallel list of
 * names, so a dialog item index selects the same entry in citylist. On a tap, the chosen row is
 * stored and an empty SelectCity event is posted; ChooseCityActivity then reads the row through
 * getSelectCity. Arguments must be set before the dialog is shown, because onCreateDialog builds
 * its items from the names list.
 */
package com.brilenia.hotspot.ui.hereweb;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.dbhelper.City;
import com.brilenia.hotspot.dbhelper.CityDao;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseSubCityDialogFragment extends DialogFragment {

    /**
     * Argument key for the parent City, which travels in the Bundle as a Serializable.
     */
    public static String CITY_KEY = "city_key";

    List<City> citylist;
    List<String> list;
    City selectCity;

    public ChooseSubCityDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bd = getArguments();
        if (bd != null) {
            list = new ArrayList<String>();
            City pcity = (City) bd.getSerializable(CITY_KEY);
            citylist = MyApplication.getInstance().getDaoSession().getCityDao().queryBuilder()
                    .where(CityDao.Properties.Parentid.eq(pcity.getId()))
                    .list();

            for (City c : citylist) {
                list.add(c.getName());
            }

        }
    }

    public City getSelectCity() {
        return selectCity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] cityarr = new String[list.size()];
        list.toArray(cityarr);
        builder.setTitle("选择城市")
                .setItems(cityarr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        selectCity = citylist.get(which);
                        EventBus.getDefault().post(new SelectCity());
                    }
                });

        return builder.create();
    }


}
