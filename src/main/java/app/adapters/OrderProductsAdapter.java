/*
 * Shows OrderProducts lines in a RecyclerView, one item_row text view per line. The adapter holds
 * the list it is given, so a change to that list appears once the adapter is notified.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import lib.app.common.config.AppConstants;
import xyz.fendetix.zstar.R;
import xyz.fendetix.zstar.models.order_model.OrderProducts;

/** One row a cart or order line: name, quantity and the line's price. */
public class OrderProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<OrderProducts> products;

    public OrderProductsAdapter(Context context, List<OrderProducts> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is an empty anonymous subclass because the row is a single TextView reached
        // through itemView. item_row's root must be a TextView, or the cast in onBindViewHolder
        // fails.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_row, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The price is per unit, so the line total multiplies it by quantity. For example, price
        // 2.5 and quantity 3 show as $7.50: "#0.00" keeps at least one integer digit and exactly
        // two decimals.
        OrderProducts product = products.get(position);
        ((TextView) holder.itemView).setText(product.getName() + "  x" + product.getQuantity() + "  "
                + AppConstants.CURRENCY + new DecimalFormat("#0.00").format(product.getPrice() * product.getQuantity()));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
