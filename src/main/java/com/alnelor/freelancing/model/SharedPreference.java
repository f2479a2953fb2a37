package com.alnelor.freelancing.model;

import android.content.Context;

import com.alnelor.freelancing.files.SharedPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the favourites in the app's preferences, under FAVORITES, as a JSON array of objects with
 * id, name, image and is_like.
 */
public class SharedPreference {
    public static final String FAVORITES = "favorites";

    /** The stored favourites; an empty list when none are stored. */
    public ArrayList<Model_Menu> getFavorites(Context context) {
        ArrayList<Model_Menu> favorites = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(SharedPrefs.getString(context, FAVORITES, "[]"));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject object = arr.getJSONObject(i);
                Model_Menu model = new Model_Menu();
                model.setId(object.getString("id"));
                model.setName(object.getString("name"));
                model.setImage(object.getString("image"));
                model.setIs_like(object.getString("is_like"));
                favorites.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return favorites;
    }

    /** Removes every stored favourite with the id of this one. */
    public void removeFavorite(Context context, Model_Menu menu) {
        JSONArray kept = new JSONArray();
        try {
            JSONArray arr = new JSONArray(SharedPrefs.getString(context, FAVORITES, "[]"));
            for (int i = 0; i < arr.length(); i++) {
                if (!arr.getJSONObject(i).getString("id").equals(menu.getId()))
                    kept.put(arr.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedPrefs.save(context, FAVORITES, kept.toString());
    }
}
