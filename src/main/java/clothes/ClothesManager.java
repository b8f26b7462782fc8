package clothes;

import com.prisario.photoeditor.entity.ClothesBean;
import com.prisario.photoeditor.entity.ClothesBean.Clothes;

import java.util.Arrays;

/**
 * The clothes catalogue: a plain placeholder set of templates per man, woman and kid. The icons
 * ship in assets/clothes; the images are fetched from DownloadConfig's base (assets/data here).
 * An item's neck position is where its collar meets the neck, the image's top edge here.
 */
public class ClothesManager {
    private static final ClothesManager instance = new ClothesManager();
    private final ClothesBean clothesData = new ClothesBean(
            Arrays.asList(clothes("man_1", 0, false), clothes("man_2", 1, true)),
            Arrays.asList(clothes("woman_1", 0, false), clothes("woman_2", 1, true)),
            Arrays.asList(clothes("kid_1", 0, false), clothes("kid_2", 1, false)));

    public static ClothesManager getInstance() {
        return instance;
    }

    public ClothesBean getClothesData() {
        return clothesData;
    }

    private static Clothes clothes(String name, int lock, boolean lowNeck) {
        return new Clothes("clothes/" + name + ".png", name + ".png", lock,
                lowNeck ? "109,0,415,0" : "118,0,398,0", lowNeck);
    }
}
