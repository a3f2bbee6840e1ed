/*
 * Binds each NotificationData entry of the list passed in by the activity to a notification_row
 * view, showing the creation time split into a day/month/year date and a time, plus the action
 * type and message. RecyclerView calls onCreateViewHolder to inflate a row and cache its views in
 * MyViewHolder, then onBindViewHolder for each position, while getItemCount reads the same list,
 * so the caller must notify the adapter after changing that list. The class also carries helpers
 * to recolour a view's background, build a two-colour "header : value" label and measure
 * great-circle distance.
 */
package r2d2.technology.capo.Adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.refurnish.NotificationActivity;
import r2d2.technology.capo.main.model.NotificationData;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    NotificationActivity context;
    double lat, lng;
    boolean custm_location;
    List<NotificationData> pool_data_list;

    public NotificationAdapter(NotificationActivity context, List<NotificationData> pool_data_list) {
        this.context = context;
        this.pool_data_list = pool_data_list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final NotificationData model = pool_data_list.get(position);

        // created_at must look like "YYYY-MM-DD hh:mm:ss": the part before the first space is
        // split on dashes and reversed, so "YYYY-MM-DD" shows as "DD/MM/YYYY" and the rest as the
        // time. A value lacking the space or the two dashes throws ArrayIndexOutOfBoundsException.
        // When created_at is null, both views are left as they were, so a recycled row keeps the
        // previous item's date and time.
        if (model.getCreated_at() != null) {
            String[] date_time_array = model.getCreated_at().split(" ");
            String[] date_array = date_time_array[0].split("-");
            String date = date_array[2] + "/" + date_array[1] + "/" + date_array[0];
            holder.date_show.setText(date);
            holder.time_show.setText(date_time_array[1]);
        }
        // String concatenation turns a null action into the text "null" after the prefix.
        holder.notification_type.setText("Type :- " + model.getAction());
        holder.notifiction_message.setText(model.getMessage());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


    }


    @Override
    public int getItemCount() {
        return pool_data_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        public View view;
        public TextView notifiction_message;
        public TextView notification_type;
        public TextView date_show;
        public TextView time_show;


        ImageView read_unread;

        public MyViewHolder(View view) {
            super(view);

            this.view = view;
            date_show = (TextView) view.findViewById(R.id.date_show);
            time_show = (TextView) view.findViewById(R.id.time_show);
            notification_type = (TextView) view.findViewById(R.id.notification_type);
            notifiction_message = (TextView) view.findViewById(R.id.notifiction_message);
            read_unread = (ImageView) view.findViewById(R.id.read_unread);



        }
    }

    /**
     * Recolours the drawable the view already has as its background instead of replacing it, so
     * its shape and corners stay. Only shape, gradient and plain colour drawables are handled, and
     * any other background, or none, is left unchanged. Color.parseColor throws
     * IllegalArgumentException for text it cannot read, such as anything other than #RRGGBB,
     * #AARRGGBB or a named colour.
     */
    public void setActionColorBg(TextView tv, String bg_color) {
        Drawable background = tv.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(bg_color));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(Color.parseColor(bg_color));
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(Color.parseColor(bg_color));
        }
    }

    /**
     * Shows "header : value" with the header part bold and in one colour and the value in a second
     * colour. For header "Seats" and value "3", the first eight characters, "Seats : ", get both
     * spans. Any exception is only logged under the tag "exception mgrm", so on failure the view
     * keeps its old text.
     */
    public void setTextValues(String header, String value, TextView txtview) {
        try {
            SpannableStringBuilder builderold = new SpannableStringBuilder();


            /* Bold, coloured header followed by " : " */
            SpannableString header_text = new SpannableString(header + " : ");
            header_text.setSpan(new StyleSpan(Typeface.BOLD), 0, header_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            header_text.setSpan(new ForegroundColorSpan(Color.parseColor("#35532e")), 0, header_text.length(), 0);
            builderold.append(header_text);

            /* Coloured value */
            SpannableString valueText = new SpannableString(value);
            valueText.setSpan(new ForegroundColorSpan(Color.parseColor("#50654d")), 0, valueText.length(), 0);
            builderold.append(valueText);
            txtview.setText(builderold, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            Log.d("exception mgrm", "" + e);
        }
    }

     /**
      * Multiplier from degrees to radians, π/180 ≈ 0.017453, shared by every instance.
      */
     static double PI_RAD = Math.PI / 180.0;


    // Spherical law of cosines, Earth radius in kilometres
    public double greatCircleInKilometers(double lat1, double long1, double lat2, double long2) {
        // All four angles are converted to radians before the cosine formula. Example: from (0, 0)
        // to (0, 90), the cosine of the central angle is 0 and acos(0) = π/2, so the result is
        // 6371.01 × 1.5708 ≈ 10007.6 km.
        double phi1 = lat1 * PI_RAD;
        double phi2 = lat2 * PI_RAD;
        double lam1 = long1 * PI_RAD;
        double lam2 = long2 * PI_RAD;

        return 6371.01 * Math.acos(Math.sin(phi1) * Math.sin(phi2) + Math.cos(phi1) * Math.cos(phi2) * Math.cos(lam2 - lam1));
    }

}
