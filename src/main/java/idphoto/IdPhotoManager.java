/*
 * Parses the spec catalogue asset once into a JSON tree and a country list, then builds entity
 * lists from that tree when asked. getTypeMap groups the current country's own and shared specs by
 * type and caches the result until setCountry, load or reload clears it. Each public method is
 * synchronized and, except for search with a blank keyword, calls load first. getCountryIndex
 * returns a position that indexes both the country list and the JSON countries array, which are
 * kept in the same order.
 */
package idphoto;

import android.content.Context;
import android.graphics.Color;

import com.lb.library.ApplicationHolder;
import com.prisario.photoeditor.manager.data.CountryEntity;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.utils.PhotoTypeNames;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The catalogue of ID photo specs, read from assets/id_photo_specs.json: each country has its own
 * passport, visa and ID card specs, and the shared specs (common, social, other) come with every
 * country. The current country is the one stored in PhotoSettings; a key the catalogue lacks falls
 * back to "Other country".
 */
public class IdPhotoManager {
    private static final String SPECS_ASSET = "id_photo_specs.json";
    private static final String OTHER_COUNTRY = "Other country";
    private static final IdPhotoManager instance = new IdPhotoManager();

    /**
     * Null until load succeeds; reload sets it back to null to force a new parse.
     */
    private JSONObject data;
    private final List<CountryEntity> countries = new ArrayList<>();
    /**
     * Current country key; a key missing from the catalogue is mapped to the fallback by
     * getCountryIndex.
     */
    private String country;
    private Map<IdPhotoType, ArrayList<IDPhotoEntity>> typeMap;

    public static IdPhotoManager getInstance() {
        return instance;
    }

    /** Every type is a key, with an empty list when the country has no spec of it. */
    public synchronized Map<IdPhotoType, ArrayList<IDPhotoEntity>> getTypeMap() {
        load();
        if (typeMap == null) {
            typeMap = new EnumMap<>(IdPhotoType.class);
            for (IdPhotoType type : IdPhotoType.values()) {
                typeMap.put(type, new ArrayList<>());
            }
            for (IDPhotoEntity entity : entitiesOf(getCountryIndex(country))) {
                // The stored ordinal indexes IdPhotoType.values(), so a spec with ordinal 1 goes
                // into the VISA list.
                typeMap.get(IdPhotoType.values()[entity.getIdPhotoType()]).add(entity);
            }
        }
        return typeMap;
    }

    public synchronized List<CountryEntity> getCountries() {
        load();
        // A copy, so callers can change the list without touching the catalogue.
        return new ArrayList<>(countries);
    }

    /** The countries whose name or key contains the text, ignoring case; all for empty text. */
    public synchronized List<CountryEntity> filterCountries(Context context, String text) {
        load();
        // Blank text becomes the empty key, which every name contains, so every country is
        // returned.
        String key = text.trim().toLowerCase(Locale.getDefault());
        List<CountryEntity> result = new ArrayList<>();
        for (CountryEntity entity : countries) {
            if (entity.getName().toLowerCase(Locale.getDefault()).contains(key)
                    || entity.getCountry().toLowerCase(Locale.getDefault()).contains(key)) {
                result.add(entity);
            }
        }
        return result;
    }

    public synchronized int getCountryIndex(String country) {
        load();
        // Starts at 0, so when neither the key nor the fallback entry is found, the first country
        // is used.
        int other = 0;
        for (int i = 0; i < countries.size(); i++) {
            String key = countries.get(i).getCountry();
            // A null country never matches here, so it falls through to the fallback index.
            if (key.equalsIgnoreCase(country)) {
                return i;
            }
            // Remembered during the same pass; an exact match later in the list still wins.
            if (OTHER_COUNTRY.equals(key)) {
                other = i;
            }
        }
        return other;
    }

    public synchronized void setCountry(String country) {
        this.country = country;
        // Clearing the cache makes the next getTypeMap regroup the specs for the new country.
        typeMap = null;
    }

    /**
     * The specs whose title contains the keyword, ignoring case. With allCountries the specs of
     * every country are searched, by title or country name; else those of the current country.
     */
    public synchronized List<IDPhotoEntity> search(Context context, String keyword, boolean allCountries) {
        List<IDPhotoEntity> result = new ArrayList<>();
        String key = keyword.trim().toLowerCase(Locale.getDefault());
        // A blank keyword returns an empty list, unlike filterCountries, and skips the load.
        if (key.isEmpty()) {
            return result;
        }
        load();
        List<IDPhotoEntity> entities = new ArrayList<>();
        if (allCountries) {
            int current = getCountryIndex(country);
            for (int i = 0; i < countries.size(); i++) {
                // The current country gets its own specs plus the shared ones, and the others only
                // their own, so shared specs appear just once.
                entities.addAll(i == current ? entitiesOf(i) : countrySpecsOf(i));
            }
        } else {
            for (List<IDPhotoEntity> list : getTypeMap().values()) {
                entities.addAll(list);
            }
        }
        for (IDPhotoEntity entity : entities) {
            String title = PhotoTypeNames.getName(context, entity.getTitleId()).toLowerCase(Locale.getDefault());
            // && binds tighter than ||, so country names are matched only when allCountries is
            // set.
            if (title.contains(key) || allCountries && entity.getCountryName().toLowerCase(Locale.getDefault()).contains(key)) {
                result.add(entity);
            }
        }
        return result;
    }

    /** Reads the catalogue again, for example in a new language. */
    public synchronized void reload() {
        data = null;
        load();
    }

    private void load() {
        if (data != null) {
            return;
        }
        Context context = ApplicationHolder.getInstance().getApplication();
        try (InputStream in = context.getAssets().open(SPECS_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            data = new JSONObject(out.toString("UTF-8"));
            countries.clear();
            JSONArray array = data.getJSONArray("countries");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // The icon name is resolved to a drawable resource id; an unknown name gives 0.
                countries.add(new CountryEntity(item.getString("code"),
                        PhotoTypeNames.getName(context, item.getString("name")),
                        context.getResources().getIdentifier(item.getString("icon"), "drawable", context.getPackageName())));
            }
        } catch (IOException | JSONException e) {
            // A missing or malformed asset becomes an unchecked failure, not an empty catalogue.
            throw new IllegalStateException("Can't read " + SPECS_ASSET, e);
        }
        // The saved setting is read only when no country is set, so a setCountry call made before
        // the first load keeps its value.
        if (country == null) {
            country = PhotoSettings.getInstance().getIdPhotoCountryRegion();
        }
        // Cleared because any cached lists were built from the previous tree.
        typeMap = null;
    }

    /** The country's own specs followed by the shared ones. */
    private List<IDPhotoEntity> entitiesOf(int index) {
        List<IDPhotoEntity> entities = countrySpecsOf(index);
        addSpecs(entities, countries.get(index), data.optJSONArray("shared"));
        return entities;
    }

    private List<IDPhotoEntity> countrySpecsOf(int index) {
        List<IDPhotoEntity> entities = new ArrayList<>();
        addSpecs(entities, countries.get(index), data.optJSONArray("countries").optJSONObject(index).optJSONArray("specs"));
        return entities;
    }

    private static void addSpecs(List<IDPhotoEntity> entities, CountryEntity country, JSONArray specs) {
        for (int i = 0; i < specs.length(); i++) {
            JSONObject spec = specs.optJSONObject(i);
            // bg is parsed as a colour string and type by enum name; an unknown type name makes
            // valueOf throw IllegalArgumentException.
            entities.add(new IDPhotoEntity(country, spec.optString("title"), Color.parseColor(spec.optString("bg")),
                    spec.optInt("unit"), IdPhotoType.valueOf(spec.optString("type")).ordinal(),
                    (float) spec.optDouble("w"), (float) spec.optDouble("h"), spec.optInt("dpi")));
        }
    }
}
