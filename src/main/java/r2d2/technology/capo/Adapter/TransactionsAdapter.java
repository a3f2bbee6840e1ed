/*
 * Shows payment transactions, one row per entry. Each row starts hidden and becomes visible only
 * for a non-null transaction with a non-empty txn_amount. Such a row is filled with the order id,
 * bank transaction id, amount and formatted date, and is marked as verified in green. The holder's
 * views are bound by ButterKnife from their @BindView ids.
 */
package r2d2.technology.capo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import r2d2.technology.Utils.Utils;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.model.Transaction;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.ViewHolder> {

    /**
     * Holds only the most recently inflated row; each holder keeps its own reference.
     */
    View view;
    private Context context;
    private List<Transaction> transactions;

    public TransactionsAdapter(Context context, List<Transaction> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public TransactionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_list_item, parent, false);
        return new TransactionsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TransactionsAdapter.ViewHolder holder, int position) {
        final Transaction transaction = transactions.get(position);
        // The row starts hidden, so a null transaction or a null amount does not leave a recycled
        // holder showing its earlier transaction.
        holder.trans_layout.setVisibility(View.GONE);
        if (transaction!=null){
            if (transaction.getTxn_amount()!=null){
                // An empty amount keeps the row hidden; e.g. "" hides it and "250" shows it.
                if (transaction.getTxn_amount().equals("") || transaction.getTxn_amount().length()==0){
                    holder.trans_layout.setVisibility(View.GONE);
                }else{
                    holder.trans_layout.setVisibility(View.VISIBLE);
                    holder.orderId.setText(context.getString(R.string.order_id) + " " + transaction.getOrder_id());
                    holder.orderItems.setText("Bank TxnId "+transaction.getPaytm_transaction_id());
                    // Status text and green background are the same for every shown row and are
                    // not read from the transaction.
                    holder.orderStatus.setText("Payment verified");
                    holder.orderStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGreen));
                    holder.price.setText(context.getString(R.string.total_price_with_currency_string) + " " + transaction.getTxn_amount());
                    // txn_date is passed as stored to Utils.getOrderTimestamp for display.
                    holder.timestamp.setText(Utils.getOrderTimestamp(transaction.getTxn_date()));
                }
            }
        }

    }

    @Override
    public int getItemCount() { return transactions.size(); }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.order_id)
        TextView orderId;
        @BindView(R.id.order_items)
        TextView orderItems;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.order_status)
        TextView orderStatus;
        @BindView(R.id.timestamp)
        TextView timestamp;
        @BindView(R.id.trans_layout)
        RelativeLayout trans_layout;


        ViewHolder(View itemView) {
            super(itemView);
            // Binds the @BindView fields against itemView; they are null until this call.
            ButterKnife.bind(this, itemView);
        }
    }
}
