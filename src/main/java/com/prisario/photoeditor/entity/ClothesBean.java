package com.prisario.photoeditor.entity;

import java.util.List;

/** The clothes templates offered in the editor, for men, women and kids. */
public class ClothesBean {
    private final List<Clothes> manClothes;
    private final List<Clothes> womanClothes;
    private final List<Clothes> kidClothes;

    public ClothesBean(List<Clothes> manClothes, List<Clothes> womanClothes, List<Clothes> kidClothes) {
        this.manClothes = manClothes;
        this.womanClothes = womanClothes;
        this.kidClothes = kidClothes;
    }

    public List<Clothes> getManClothes() {
        return manClothes;
    }

    public List<Clothes> getWomanClothes() {
        return womanClothes;
    }

    public List<Clothes> getKidClothes() {
        return kidClothes;
    }

    /**
     * One template: its icon (an asset path), its image (a file name on the download server),
     * whether it is locked for subscribers, and the two neck points "x1,y1,x2,y2" in the image
     * that ClothesView puts on the wearer's neck.
     */
    public static class Clothes {
        private final String icon;
        private final String image;
        private final int lock;
        private final String neckPosition;
        private final boolean lowNeck;

        public Clothes(String icon, String image, int lock, String neckPosition, boolean lowNeck) {
            this.icon = icon;
            this.image = image;
            this.lock = lock;
            this.neckPosition = neckPosition;
            this.lowNeck = lowNeck;
        }

        public String getIcon() {
            return icon;
        }

        public String getImage() {
            return image;
        }

        public int getLock() {
            return lock;
        }

        public String getNeckPosition() {
            return neckPosition;
        }

        public boolean isLowNeck() {
            return lowNeck;
        }
    }
}
