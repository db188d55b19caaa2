/*
 * The Application subclass. It outlives the screens and holds the data passed between them: the
 * settings and banners MainActivity loads, and the order and lines CartFragment prepares for
 * checkout. It also keeps a static reference to itself, so code without a context, such as
 * DataCallback's toasts, can reach one. Nothing is saved; all of it lasts only as long as the
 * process.
 */
package xyz.fendetix.zstar.app;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import xyz.fendetix.zstar.models.banner_model.BannerDetails;
import xyz.fendetix.zstar.models.device_model.AppSettingsDetails;
import xyz.fendetix.zstar.models.order_model.OrderDetails;
import xyz.fendetix.zstar.models.order_model.OrderProducts;
import xyz.fendetix.zstar.models.user_model.UserDetails;

/** The application; it holds what the screens share. */
public class App extends Application {

    /**
     * Set in onCreate, which runs before any activity, so getContext works anywhere after
     * start-up.
     */
    private static Context context;

    /**
     * Null until the first checkout; each checkout replaces it.
     */
    private OrderDetails orderDetails;
    /**
     * Starts empty rather than null. The setters replace the list with the reference they are
     * given.
     */
    private List<OrderProducts> orderProductsList = new ArrayList<>();
    // No sign-in screen here: never set
    private UserDetails userDetails;
    /**
     * Null until MainActivity's settings request succeeds.
     */
    private AppSettingsDetails appSettingsDetails;
    private List<BannerDetails> bannersList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
    }

    public List<OrderProducts> getOrderProductsList() {
        return orderProductsList;
    }

    public void setOrderProductsList(List<OrderProducts> orderProductsList) {
        this.orderProductsList = orderProductsList;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public AppSettingsDetails getAppSettingsDetails() {
        return appSettingsDetails;
    }

    public void setAppSettingsDetails(AppSettingsDetails appSettingsDetails) {
        this.appSettingsDetails = appSettingsDetails;
    }

    public List<BannerDetails> getBannersList() {
        return bannersList;
    }

    public void setBannersList(List<BannerDetails> bannersList) {
        this.bannersList = bannersList;
    }
}
