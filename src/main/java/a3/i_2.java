package a3;

/**
 * Listener of a gift banner (appwall.banner.BannerGiftAdAgent): d(true), b() and a() when it is
 * shown, c() when it is removed.
 */
public interface i_2 {
    void a();

    void b();

    void c();

    void d(boolean shown);
}
