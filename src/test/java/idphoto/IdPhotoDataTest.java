/*
 * Tests the ID-photo catalogue and the saved-data provider. The first test loads the types of one
 * country, reads an entity's size, and filters countries and searches. The second stores a photo
 * and reads it back, then records a recent spec twice, lists it and deletes it. Both reach their
 * data through singletons, so a country chosen in one test stays set until another setCountry.
 */
package idphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lb.library.ApplicationHolder;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.utils.PhotoTypeNames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import provider.IdPhotoDataProvider;

@RunWith(RobolectricTestRunner.class)
public class IdPhotoDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The application is put into ApplicationHolder before each test, so any code under test
        // that reads it there finds it.
        ApplicationHolder.getInstance().init(app);
    }

    @Test
    public void catalogueLoadsTheTypesOfTheChosenCountry() {
        IdPhotoManager manager = IdPhotoManager.getInstance();
        manager.setCountry("GB");
        Map<IdPhotoType, ? extends List<IDPhotoEntity>> map = manager.getTypeMap();
        // The map has one entry for each IdPhotoType, even for a single country.
        assertEquals(IdPhotoType.values().length, map.size());
        IDPhotoEntity passport = map.get(IdPhotoType.PASSPORT).get(0);
        assertEquals("UK Passport", PhotoTypeNames.getName(app, passport.getTitleId()));
        assertEquals("GB", passport.getCountry().getCountry());
        assertEquals(45f, passport.getMmHeight(), 0f);
        // 45 mm at 300 dpi is 45 / 25.4 × 300 ≈ 531.5, which is held as 531.
        assertEquals(531f, passport.getPixelHeight(), 0f);
        assertEquals("idPhotos_social_instagram", map.get(IdPhotoType.SOCIAL).get(0).getTitleId());
        assertEquals("United Kingdom", manager.filterCountries(app, "kingdom").get(0).getName());
        // With the flag true the search finds the Japanese visa while GB is selected. With false
        // it finds nothing for the same query.
        assertEquals("idPhotos_jp_visa", manager.search(app, "japan visa", true).get(0).getTitleId());
        assertTrue(manager.search(app, "japan visa", false).isEmpty());

        // A code with no catalogue of its own falls back to entities whose country is "Other
        // country".
        manager.setCountry("ZZ");
        assertEquals("Other country", manager.getTypeMap().get(IdPhotoType.VISA).get(0).getCountry().getCountry());
    }

    @Test
    public void providerStoresSavedPhotosAndRecentSpecs() {
        IdPhotoDataProvider provider = IdPhotoDataProvider.getInstance();
        IDPhoto photo = new IDPhoto(1, 35, 45, 300);
        photo.setId(7);
        photo.setPath("/photos/a.jpg");
        photo.setThumbPath("idPhotos_gb_passport");
        provider.insertPhoto(photo);
        List<IDPhoto> photos = provider.loadIdPhotos();
        assertEquals(1, photos.size());
        assertEquals("/photos/a.jpg", photos.get(0).getPath());
        assertEquals("idPhotos_gb_passport", photos.get(0).getThumbPath());
        // The pixel height comes back as 531 after loading, the same as for the new 35 × 45 photo
        // at 300 dpi.
        assertEquals(531f, photos.get(0).getPixelHeight(), 0f);

        IdPhotoManager.getInstance().setCountry("US");
        IDPhotoEntity visa = IdPhotoManager.getInstance().getTypeMap().get(IdPhotoType.VISA).get(0);
        provider.updateEntity(visa, 0);
        // Recording the same entity twice still leaves one recent row.
        provider.updateEntity(visa, 0);
        List<IDPhotoEntity> recent = provider.queryRecentData(0);
        assertEquals(1, recent.size());
        assertEquals(visa, recent.get(0));
        assertEquals("idPhotos_us_visa", recent.get(0).getTitleId());
        // Entries recorded with 0 are listed only under 0; querying with 1 finds none.
        assertTrue(provider.queryRecentData(1).isEmpty());
        provider.delete(recent.get(0));
        assertTrue(provider.queryRecentData(0).isEmpty());
    }
}
